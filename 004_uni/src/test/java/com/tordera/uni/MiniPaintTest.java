package com.tordera.uni;

import static com.tordera.uni.Canvases.assertPixel;
import static com.tordera.uni.Canvases.drag;

import javafx.scene.canvas.Canvas;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;

@ExtendWith(ApplicationExtension.class)
class MiniPaintTest {

    Canvas canvas;

    @Start
    void start(Stage stage) {
        new MiniPaint().start(stage);
        canvas = (Canvas) stage.getScene().lookup("Canvas");
    }

    @Test
    void dragDrawsABlackThreePixelLineAndANewPressStartsANewOne(FxRobot robot) {
        drag(robot, canvas, 100, 100, 200, 100);
        drag(robot, canvas, 100, 300, 200, 300);
        // a 3 px line on y = 100 covers rows 99 and 100 whole, and half of rows 98 and 101
        assertPixel(Color.BLACK, canvas, 150, 99);
        assertPixel(Color.BLACK, canvas, 150, 100);
        assertPixel(Color.WHITE, canvas, 150, 97);
        assertPixel(Color.WHITE, canvas, 150, 102);
        assertPixel(Color.BLACK, canvas, 150, 300);
        // the second stroke is not joined to the end of the first
        assertPixel(Color.WHITE, canvas, 150, 200);
    }
}
