/*
 * Runs a layered paint program on a 1000 by 700 area: a white drawing canvas sits at the bottom, a
 * grid canvas above it and a preview canvas on top, which receives the mouse handlers. Brush
 * strokes go straight onto the drawing canvas. Rectangles and circles are drawn on the preview
 * canvas during a drag and copied down on release. Undo and redo store whole images of the drawing
 * canvas, and the zoom slider scales the canvas stack and redraws the grid. Export writes only the
 * drawing canvas to PNG or JPG through ImageIO, so the grid and preview never appear in history or
 * in saved files.
 */
package com.tordera.uni;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Stack;

import javafx.application.Application;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

public class MiniPaintUltra extends Application {

    enum Tool {BRUSH, RECT, CIRCLE}

    Tool tool = Tool.BRUSH;

    /**
     * All three canvases share one size, so their pixels line up when they are stacked and copied
     * between each other.
     */
    Canvas gridCanvas;
    Canvas drawCanvas;
    Canvas previewCanvas;

    GraphicsContext gridGC;
    GraphicsContext drawGC;
    GraphicsContext previewGC;

    /**
     * Set on each press and used as the anchor for the preview shape during the drag.
     */
    double startX, startY;
    boolean gridEnabled = true;
    /**
     * Mirrors the zoom slider's value and is read by drawGrid to space the grid lines.
     */
    double zoom = 1;

    /**
     * Each entry is a full image of the drawing canvas and is restored by drawing it at the
     * origin.
     */
    Stack<WritableImage> undoStack = new Stack<>();
    Stack<WritableImage> redoStack = new Stack<>();

    @Override
    public void start(Stage stage) {

        int width = 1000;
        int height = 700;

        gridCanvas = new Canvas(width, height);
        drawCanvas = new Canvas(width, height);
        previewCanvas = new Canvas(width, height);

        // ==== SYNCHRONIZACJA SIATKA ↔ RYSUNEK ====

        gridCanvas.widthProperty().bind(drawCanvas.widthProperty());
        gridCanvas.heightProperty().bind(drawCanvas.heightProperty());

        // The grid canvas never takes mouse events.
        gridCanvas.setMouseTransparent(true);

        // Redraws the grid at the new size whenever the drawing canvas, and through the binding
        // the grid canvas, is resized.
        drawCanvas.widthProperty().addListener((obs, o, n) -> drawGrid());
        drawCanvas.heightProperty().addListener((obs, o, n) -> drawGrid());

        gridGC = gridCanvas.getGraphicsContext2D();
        drawGC = drawCanvas.getGraphicsContext2D();
        previewGC = previewCanvas.getGraphicsContext2D();

        drawGC.setFill(Color.WHITE);
        // Only the drawing layer is painted white; the grid and preview layers stay transparent so
        // the layers beneath show through.
        drawGC.fillRect(0, 0, width, height);

        // ==== WARSTWY RENDERINGU ====

        StackPane canvasStack = new StackPane(
                drawCanvas,
                gridCanvas,
                previewCanvas
        );

        ScrollPane viewport = new ScrollPane(canvasStack);
        // Lets the user drag the view around when zoom makes the canvases larger than the window.
        viewport.setPannable(true);

        // ==== UI ====

        ColorPicker colorPicker = new ColorPicker(Color.BLACK);
        Slider brushSize = new Slider(1, 40, 3);
        Slider zoomSlider = new Slider(0.5, 3, 1);

        Button brushBtn = new Button("Brush");
        Button rectBtn = new Button("Rectangle");
        Button circleBtn = new Button("Circle");

        Button undoBtn = new Button("Undo");
        Button redoBtn = new Button("Redo");

        Button exportPNG = new Button("PNG");
        Button exportJPG = new Button("JPG");

        CheckBox gridToggle = new CheckBox("Grid");
        gridToggle.setSelected(true);

        brushBtn.setOnAction(e -> tool = Tool.BRUSH);
        rectBtn.setOnAction(e -> tool = Tool.RECT);
        circleBtn.setOnAction(e -> tool = Tool.CIRCLE);

        gridToggle.setOnAction(e -> {
            gridEnabled = gridToggle.isSelected();
            drawGrid();
        });

        // ==== ZOOM ====

        zoomSlider.valueProperty().addListener((obs, oldVal, newVal) -> {
            zoom = newVal.doubleValue();
            // Scaling the StackPane scales all three layers together. Event coordinates stay in
            // the preview canvas's own unscaled space, so shapes land in the right place at any
            // zoom.
            canvasStack.setScaleX(zoom);
            canvasStack.setScaleY(zoom);
            drawGrid();
        });

        // ==== KRESLENIE + PREVIEW ====

        previewCanvas.setOnMousePressed(e -> {
            // A snapshot is saved for every press, including one that ends up drawing nothing.
            saveState();
            startX = e.getX();
            startY = e.getY();

            if (tool == Tool.BRUSH) {
                drawGC.beginPath();
                drawGC.moveTo(startX, startY);
                // This dot uses the colour and width set by the previous drag; on the very first
                // press the GraphicsContext defaults apply.
                drawGC.stroke();
            }
        });

        previewCanvas.setOnMouseDragged(e -> {
            double x = e.getX();
            double y = e.getY();

            drawGC.setStroke(colorPicker.getValue());
            drawGC.setLineWidth(brushSize.getValue());

            if (tool == Tool.BRUSH) {
                drawGC.lineTo(x, y);
                drawGC.stroke();
            } else {
                // The preview is cleared on every drag, so only the current shape is visible, as a
                // rubber band that follows the cursor.
                previewGC.clearRect(0, 0, previewCanvas.getWidth(), previewCanvas.getHeight());

                previewGC.setStroke(colorPicker.getValue());
                previewGC.setLineWidth(brushSize.getValue());

                if (tool == Tool.RECT)
                    previewGC.strokeRect(Math.min(startX, x), Math.min(startY, y), Math.abs(x - startX), Math.abs(y - startY));

                if (tool == Tool.CIRCLE) {
                    // For example, a press at (100,100) and a drag to (130,140) give r=50, so the
                    // oval's bounds are (50,50,100,100).
                    double r = Math.hypot(x - startX, y - startY);
                    previewGC.strokeOval(startX - r, startY - r, r * 2, r * 2);
                }
            }
        });

        previewCanvas.setOnMouseReleased(e -> {
            // A click with no drag leaves the preview empty, so nothing visible is copied.
            if (tool != Tool.BRUSH) {
                // Transparent background so only the previewed shape is copied onto the drawing
                SnapshotParameters params = new SnapshotParameters();
                params.setFill(Color.TRANSPARENT);
                // Because both canvases are the same size, drawing the snapshot at the origin puts
                // the shape exactly where it was previewed.
                drawGC.drawImage(previewCanvas.snapshot(params, null), 0, 0);
            }

            // Cleared for every tool so the next drag starts from an empty overlay.
            previewGC.clearRect(0, 0, previewCanvas.getWidth(), previewCanvas.getHeight());
        });

        undoBtn.setOnAction(e -> undo());
        redoBtn.setOnAction(e -> redo());

        exportPNG.setOnAction(e -> export(stage, "png"));
        exportJPG.setOnAction(e -> export(stage, "jpg"));

        // ==== LAYOUT ====

        HBox toolbar = new HBox(10,
                brushBtn, rectBtn, circleBtn,
                new Label("Color"), colorPicker,
                new Label("Size"), brushSize,
                undoBtn, redoBtn,
                gridToggle,
                new Label("Zoom"), zoomSlider,
                exportPNG, exportJPG);

        toolbar.setPadding(new Insets(10));

        BorderPane root = new BorderPane();
        root.setTop(toolbar);
        root.setCenter(viewport);

        Scene scene = new Scene(root, 1200, 800);
        stage.setTitle("Mini Paint Studio - Full Demo");
        stage.setScene(scene);
        stage.show();

        // Draws the first grid explicitly, since neither size listener fires while the sizes stay
        // unchanged.
        drawGrid();
    }

    // ==== SIATKA ====

    void drawGrid() {
        // The grid canvas is bound to the drawing canvas, so these are the drawing area's
        // dimensions.
        double w = gridCanvas.getWidth();
        double h = gridCanvas.getHeight();

        gridGC.clearRect(0, 0, w, h);

        // Clearing happens before this check, so unticking the box removes the existing grid.
        if (!gridEnabled) return;

        gridGC.setStroke(Color.RED);
        gridGC.setLineWidth(2);   // WYRAŹNA SIATKA
        // The integer cast truncates: zoom 1 gives 25, zoom 0.5 gives 12 and zoom 3 gives 75. The
        // slider's minimum of 0.5 keeps step above zero, so the loops always advance.
        int step = (int) (25 * zoom);

        // Both ends are included. With a width of 1000 and a step of 25, this draws 41 vertical
        // lines, at x = 0, 25, …, 1000.
        for (int x = 0; x <= w; x += step)
            gridGC.strokeLine(x, 0, x, h);

        for (int y = 0; y <= h; y += step)
            gridGC.strokeLine(0, y, w, y);
    }

    // ==== UNDO/REDO ====

    void saveState() {
        // Called before any drawing change, and each new action empties the redo stack.
        undoStack.push(drawCanvas.snapshot(null, null));
        redoStack.clear();
    }

    void undo() {
        if (!undoStack.isEmpty()) {
            // The current image is captured before the older one is drawn over it, so redo can
            // return here.
            redoStack.push(drawCanvas.snapshot(null, null));
            drawGC.drawImage(undoStack.pop(), 0, 0);
        }
    }

    void redo() {
        if (!redoStack.isEmpty()) {
            // Mirrors undo: the current image is saved to the undo stack first, then the redo
            // image is drawn.
            undoStack.push(drawCanvas.snapshot(null, null));
            drawGC.drawImage(redoStack.pop(), 0, 0);
        }
    }

    // ==== EXPORT ====

    void export(Stage stage, String format) {
        FileChooser chooser = new FileChooser();
        // The dialog offers only the requested format's pattern, and the chosen file name is used
        // exactly as given.
        chooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter(format.toUpperCase(), "*." + format)
        );

        File file = chooser.showSaveDialog(stage);
        // A null file means the dialog was cancelled, so nothing is written.
        if (file == null) return;

        try {
            // Only the drawing canvas is captured, so the grid and any preview are left out of the
            // file.
            WritableImage img = drawCanvas.snapshot(null, null);
            // JPEG takes no alpha channel, so the image is handed on as plain RGB.
            ImageIO.write(SwingFXUtils.fromFXImage(img, new BufferedImage((int) img.getWidth(), (int) img.getHeight(), BufferedImage.TYPE_INT_RGB)), format, file);
        } catch (Exception ex) {
            // Write failures are printed and also shown in an error dialog.
            ex.printStackTrace();
            new Alert(Alert.AlertType.ERROR, "Could not save " + file.getName() + ": " + ex.getMessage()).showAndWait();
        }
    }

    public static void main(String[] args) {
        // Hands control to the JavaFX runtime, which creates this class and calls start.
        launch();
    }
}
