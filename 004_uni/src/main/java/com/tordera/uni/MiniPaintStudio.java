/*
 * Runs a small paint program: a toolbar chooses the tool, colour and size, and the user draws on a
 * 900 by 600 canvas with snapshot-based undo and redo. A mouse press records the start point and
 * saves a snapshot before any tool acts. Brush strokes grow during the drag, while rectangles and
 * circles are drawn once, on release, from the stored start point. The undo and redo stacks hold
 * Runnables that each repaint one captured image, and every new action empties the redo stack.
 */
package com.tordera.uni;

import java.util.Stack;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class MiniPaintStudio extends Application {

    /**
     * Set in start and shared with saveState, undo and redo, so the history methods only work
     * after start has run.
     */
    Canvas canvas;
    GraphicsContext gc;

    enum Tool { BRUSH, RECTANGLE, CIRCLE, FILL }
    Tool currentTool = Tool.BRUSH;

    /**
     * Written on every press and read on release as the rectangle's anchor corner or the circle's
     * centre.
     */
    double startX, startY;

    /**
     * Each entry restores one earlier canvas image by drawing it over the whole canvas at the
     * origin.
     */
    Stack<Runnable> undoStack = new Stack<>();
    Stack<Runnable> redoStack = new Stack<>();

    @Override
    public void start(Stage stage) {

        canvas = new Canvas(900, 600);
        gc = canvas.getGraphicsContext2D();
        gc.setFill(Color.WHITE);
        // Starts from an opaque white page, the same state that Clear restores.
        gc.fillRect(0,0,canvas.getWidth(),canvas.getHeight());

        // ====== UI ======

        ColorPicker colorPicker = new ColorPicker(Color.BLACK);
        // Width ranges from 1 to 40 and starts at 4. It is read on each drag and release, so the
        // dot drawn on press uses the colour and width left by the previous drag or release.
        Slider brushSize = new Slider(1,40,4);

        Button brushBtn = new Button("Brush");
        Button rectBtn = new Button("Rectangle");
        Button circleBtn = new Button("Circle");
        Button fillBtn = new Button("Fill");

        Button undoBtn = new Button("Undo");
        Button redoBtn = new Button("Redo");
        Button clearBtn = new Button("Clear");

        brushBtn.setOnAction(e -> currentTool = Tool.BRUSH);
        rectBtn.setOnAction(e -> currentTool = Tool.RECTANGLE);
        circleBtn.setOnAction(e -> currentTool = Tool.CIRCLE);
        fillBtn.setOnAction(e -> currentTool = Tool.FILL);

        // ====== KRESLENIE ======

        canvas.setOnMousePressed(e -> {
            startX = e.getX();
            startY = e.getY();

            // Runs for every tool before anything is drawn, so undo returns to the image from just
            // before this press, even when the press draws nothing.
            saveState();

            // FILL natychmiast
            if(currentTool == Tool.FILL){
                // Fill covers the entire canvas with the picked colour rather than a bounded
                // region.
                gc.setFill(colorPicker.getValue());
                gc.fillRect(0,0,canvas.getWidth(),canvas.getHeight());
            }

            // Brush rozpoczyna linię
            if(currentTool == Tool.BRUSH){
                gc.beginPath();
                gc.moveTo(startX,startY);
                gc.stroke();
            }
        });

        canvas.setOnMouseDragged(e -> {
            // Colour and width are applied again on every drag event, so picker or slider changes
            // take effect in the middle of a stroke.
            gc.setStroke(colorPicker.getValue());
            gc.setLineWidth(brushSize.getValue());

            if(currentTool == Tool.BRUSH){
                gc.lineTo(e.getX(),e.getY());
                gc.stroke();
            }
        });

        canvas.setOnMouseReleased(e -> {

            double endX = e.getX();
            double endY = e.getY();

            gc.setStroke(colorPicker.getValue());
            gc.setLineWidth(brushSize.getValue());

            if(currentTool == Tool.RECTANGLE){
                // The rectangle is normalised for any drag direction. For example, a press at
                // (100,80) and a release at (40,120) give x=40, y=80, w=60 and h=40.
                double w = Math.abs(endX - startX);
                double h = Math.abs(endY - startY);
                gc.strokeRect(Math.min(startX,endX),Math.min(startY,endY),w,h);
            }

            if(currentTool == Tool.CIRCLE){
                // The distance from the press point becomes the radius. For example, a press at
                // (200,200) and a release at (230,240) give r=50, so the bounds are
                // (150,150,100,100).
                double r = Math.hypot(endX-startX,endY-startY);
                gc.strokeOval(startX-r,startY-r,r*2,r*2);
            }
        });

        // ====== UNDO REDO ======

        undoBtn.setOnAction(e -> undo());
        redoBtn.setOnAction(e -> redo());

        clearBtn.setOnAction(e -> {
            // The snapshot is taken before painting, so Clear can be undone.
            saveState();
            gc.setFill(Color.WHITE);
            gc.fillRect(0,0,canvas.getWidth(),canvas.getHeight());
        });

        // ====== LAYOUT ======

        HBox toolbar = new HBox(10,
                brushBtn, rectBtn, circleBtn, fillBtn,
                new Label("Color"), colorPicker,
                new Label("Size"), brushSize,
                undoBtn, redoBtn, clearBtn
        );
        toolbar.setPadding(new Insets(10));

        BorderPane root = new BorderPane();
        root.setTop(toolbar);
        root.setCenter(canvas);

        Scene scene = new Scene(root);
        stage.setTitle("Mini Paint Studio");
        stage.setScene(scene);
        stage.show();
    }

    // ====== SYSTEM HISTORII ======

    void saveState(){
        // The lambda keeps this image, so running it later repaints exactly the current pixels.
        WritableImage snapshot = canvas.snapshot(null,null);
        undoStack.push(()-> gc.drawImage(snapshot,0,0));
        // A new action makes the redo history meaningless, so it is discarded.
        redoStack.clear();
    }

    void undo(){
        if(!undoStack.isEmpty()){
            Runnable cmd = undoStack.pop();
            // The current image must be captured before cmd.run() overwrites it, so that redo can
            // come back to this state.
            WritableImage snapshot = canvas.snapshot(null,null);
            redoStack.push(()-> gc.drawImage(snapshot,0,0));
            cmd.run();
        }
    }

    void redo(){
        if(!redoStack.isEmpty()){
            Runnable cmd = redoStack.pop();
            // Mirrors undo: the current image goes to the undo stack before the redo image is
            // drawn.
            WritableImage snapshot = canvas.snapshot(null,null);
            undoStack.push(()-> gc.drawImage(snapshot,0,0));
            cmd.run();
        }
    }

    public static void main(String[] args){
        launch();
    }
}
