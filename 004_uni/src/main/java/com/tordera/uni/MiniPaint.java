/*
 * Opens an 800 by 600 canvas in a window and draws freehand black lines three pixels wide while
 * the mouse is dragged. The press handler starts a new path at the cursor, and the drag handler
 * extends that same path, so both handlers rely on the GraphicsContext's current path.
 */
package com.tordera.uni;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class MiniPaint extends Application {

    @Override
    public void start(Stage stage) {

        Canvas canvas = new Canvas(800, 600);
        GraphicsContext gc = canvas.getGraphicsContext2D();

        gc.setStroke(Color.BLACK);
        gc.setLineWidth(3);

        // Rysowanie dot – wciśnięcie myszy
        canvas.setOnMousePressed((MouseEvent e) -> {
            gc.beginPath();
            gc.moveTo(e.getX(), e.getY());
            gc.stroke();
        });

        // Rysowanie linii – przeciąganie myszy
        canvas.setOnMouseDragged((MouseEvent e) -> {
            // Each stroke() redraws the whole path from the press point, not just the newest
            // segment.
            gc.lineTo(e.getX(), e.getY());
            gc.stroke();
        });

        BorderPane root = new BorderPane();
        root.setCenter(canvas);

        Scene scene = new Scene(root);
        stage.setTitle("Mini Paint - JavaFX");
        stage.setScene(scene);
        stage.show();
    }

    public static void main(String[] args) {
        launch();
    }
}
