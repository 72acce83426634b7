/*
 * Starts the paint program, picks out its canvas, colour picker and size slider, and checks tools
 * by dragging or clicking on the canvas and then reading single pixels of its snapshot within
 * anti-aliasing tolerance. The undo tests depend on each fill press being one undo step, and on
 * the canvas starting white.
 */
package com.tordera.uni;

import static com.tordera.uni.Canvases.assertPixel;
import static com.tordera.uni.Canvases.at;
import static com.tordera.uni.Canvases.drag;

import javafx.scene.canvas.Canvas;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Slider;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;

@ExtendWith(ApplicationExtension.class)
class MiniPaintStudioTest {

    Canvas canvas;
    ColorPicker colour;
    Slider size;

    @Start
    void start(Stage stage) {
        new MiniPaintStudio().start(stage);
        // "Canvas" is a type selector here, so the first Canvas node in the scene is taken.
        canvas = (Canvas) stage.getScene().lookup("Canvas");
        colour = (ColorPicker) stage.getScene().lookup(".color-picker");
        size = (Slider) stage.getScene().lookup(".slider");
    }

    @Test
    void brushDrawsInThePickedColourAndSize(FxRobot robot) {
        robot.interact(() -> {
            colour.setValue(Color.RED);
            size.setValue(10);
        });
        drag(robot, canvas, 100, 100, 300, 100);
        // 10 px wide around y = 100: rows 95 to 104
        assertPixel(Color.RED, canvas, 200, 95);
        assertPixel(Color.RED, canvas, 200, 104);
        // Rows 93 and 106 lie two pixels outside the 10 px band, leaving room for anti-aliased
        // edges.
        assertPixel(Color.WHITE, canvas, 200, 93);
        assertPixel(Color.WHITE, canvas, 200, 106);
    }

    @Test
    void rectangleDraggedUpAndLeftAndCircleFromItsCentre(FxRobot robot) {
        robot.clickOn("Rectangle");
        // Dragging from (300,300) up to (200,200) must still give edges on y = 200 and x = 200 and
        // a white inside at (250,250), so the corners are ordered and only the outline is drawn.
        drag(robot, canvas, 300, 300, 200, 200);
        assertPixel(Color.BLACK, canvas, 250, 200);
        assertPixel(Color.BLACK, canvas, 200, 250);
        assertPixel(Color.WHITE, canvas, 250, 250);
        robot.clickOn("Circle");
        // The press at (600,300) is the centre, and the release 50 px to the right gives a radius
        // of 50: (600,250) and (550,300) lie on the ring, and the centre stays white.
        drag(robot, canvas, 600, 300, 650, 300);
        assertPixel(Color.BLACK, canvas, 600, 250);
        assertPixel(Color.BLACK, canvas, 550, 300);
        assertPixel(Color.WHITE, canvas, 600, 300);
    }

    @Test
    void fillPaintsTheWholeCanvas(FxRobot robot) {
        fill(robot, Color.BLUE);
        // Opposite corners (0,0) and (899,599) both turn blue, so fill covers a canvas at least
        // 900 by 600.
        assertPixel(Color.BLUE, canvas, 0, 0);
        assertPixel(Color.BLUE, canvas, 899, 599);
    }

    @Test
    void undoAndRedoStepThroughEachPress(FxRobot robot) {
        fill(robot, Color.RED);
        fill(robot, Color.BLUE);
        robot.clickOn("Undo");
        assertPixel(Color.RED, canvas, 10, 10);
        robot.clickOn("Undo");
        // Undoing both fills returns to the white starting canvas, and the redos replay them in
        // order.
        assertPixel(Color.WHITE, canvas, 10, 10);
        robot.clickOn("Redo");
        assertPixel(Color.RED, canvas, 10, 10);
        robot.clickOn("Redo");
        assertPixel(Color.BLUE, canvas, 10, 10);
    }

    @Test
    void clearWhitensAndCanBeUndone(FxRobot robot) {
        fill(robot, Color.RED);
        // Clear counts as an undoable step, so Undo brings back the red fill.
        robot.clickOn("Clear");
        assertPixel(Color.WHITE, canvas, 10, 10);
        robot.clickOn("Undo");
        assertPixel(Color.RED, canvas, 10, 10);
    }

    private void fill(FxRobot robot, Color picked) {
        robot.interact(() -> colour.setValue(picked));
        // The fill tool is chosen and then one click lands at canvas point (450,300), its centre.
        robot.clickOn("Fill").clickOn(at(canvas, 450, 300));
    }
}
