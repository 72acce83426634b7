/*
 * JavaFX application that animates five randomly coloured circles bouncing inside a 500 by 400
 * pane. start creates each circle with a random position and speed and wraps it in a Ball holding
 * its per-tick step. A timeline fires every 20 ms and processes each ball in turn: it reverses any
 * velocity component whose edge the circle touches, then moves the circle.
 */
package com.tordera.uni;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;
import javafx.util.Duration;

public class BouncingBallsDemo extends Application {

    @Override
    public void start(Stage stage) {
        // Create the pane for the scene
        Pane pane = new Pane();
        pane.setPrefSize(500, 400);

        // Create a list of balls to animate
        List<Ball> balls = new ArrayList<>();
        Random rand = new Random();
        for (int i = 0; i < 5; i++) {
            Circle c = new Circle(20, Color.color(rand.nextDouble(), rand.nextDouble(), rand.nextDouble()));
            // Centres fall in 50..449, which keeps a radius-20 circle inside the 500-wide pane. Y
            // centres in 50..349 do the same for the height.
            c.setCenterX(rand.nextInt(400) + 50);
            c.setCenterY(rand.nextInt(300) + 50);
            // Steps range from 1 to 5 pixels per tick and are never negative, so every ball starts
            // moving right and down.
            double dx = rand.nextDouble() * 4 + 1;
            double dy = rand.nextDouble() * 4 + 1;
            balls.add(new Ball(c, dx, dy));
            pane.getChildren().add(c);
        }

        // Create a timeline to animate the circles
        Timeline timeline = new Timeline(
            new KeyFrame(Duration.millis(20), event -> {
                for (Ball b : balls) {
                    Circle c = b.circle;
                    double x = c.getCenterX();
                    double y = c.getCenterY();

                    // Check if the ball is hitting the edge of the pane
                    if (x + c.getRadius() >= pane.getWidth() || x - c.getRadius() <= 0) {
                        b.dx *= -1;
                    }
                    if (y + c.getRadius() >= pane.getHeight() || y - c.getRadius() <= 0) {
                        b.dy *= -1;
                    }

                    // Update the position of the ball
                    c.setCenterX(x + b.dx);
                    c.setCenterY(y + b.dy);
                }
            })
        );
        // Repeating the 20 ms frame indefinitely gives about 50 updates a second.
        timeline.setCycleCount(Timeline.INDEFINITE);
        timeline.play();

        // Create the scene
        Scene scene = new Scene(pane);
        stage.setTitle("Bouncing Balls Demo");
        stage.setScene(scene);
        stage.show();
    }

    public static void main(String[] args) {
        launch();
    }

    /**
     * The timeline handler flips dx and dy in place, so each Ball's velocity persists between
     * frames.
     */
    private static class Ball {
        Circle circle;
        double dx;
        double dy;

        Ball(Circle c, double dx, double dy) {
            this.circle = c;
            this.dx = dx;
            this.dy = dy;
        }
    }
}
