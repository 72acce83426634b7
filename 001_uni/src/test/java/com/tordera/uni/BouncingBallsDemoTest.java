package com.tordera.uni;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.layout.Pane;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;

@ExtendWith(ApplicationExtension.class)
class BouncingBallsDemoTest {

    @Start
    void start(Stage stage) {
        new BouncingBallsDemo().start(stage);
    }

    @Test
    void ballsBounceOffAllFourEdgesAndStayInside(FxRobot robot) throws InterruptedException {
        List<Circle> balls = List.copyOf(robot.lookup(".root > *").queryAllAs(Circle.class));
        assertEquals(5, balls.size());
        Pane pane = (Pane) balls.get(0).getParent();
        double w = pane.getWidth(), h = pane.getHeight();
        assertEquals(500, w);
        assertEquals(400, h);
        // Every ball starts moving right and down, so from the bottom-right corner it must bounce back,
        // and then from the top-left corner bounce back again.
        runFrom(robot, balls, w - 22, h - 22, w, h);
        balls.forEach(c -> assertTrue(c.getCenterX() < w - 22 && c.getCenterY() < h - 22));
        runFrom(robot, balls, 22, 22, w, h);
        balls.forEach(c -> assertTrue(c.getCenterX() > 22 && c.getCenterY() > 22));
    }

    private void runFrom(FxRobot robot, List<Circle> balls, double x, double y, double w, double h)
            throws InterruptedException {
        robot.interact(() -> balls.forEach(c -> {
            c.setCenterX(x);
            c.setCenterY(y);
        }));
        for (int i = 0; i < 25; i++) {
            Thread.sleep(40);
            // a ball may pass an edge by less than one step (at most 5 px) before it turns
            balls.forEach(c -> assertTrue(c.getCenterX() - 20 > -5 && c.getCenterX() + 20 < w + 5
                    && c.getCenterY() - 20 > -5 && c.getCenterY() + 20 < h + 5));
        }
    }
}
