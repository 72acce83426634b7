/*
 * Starts the layered paint program, whose scroll pane holds a StackPane of canvases: child 0 keeps
 * the committed drawing and child 2, on top, takes the mouse and shows live outlines. The first
 * two sliders are size and zoom. Each test drags on the preview canvas and reads pixels of the
 * drawing, the preview or the whole stack, and exports are checked through a Mockito-mocked save
 * dialog that answers with a file in a temporary directory or with null.
 */
package com.tordera.uni;

import static com.tordera.uni.Canvases.assertPixel;
import static com.tordera.uni.Canvases.at;
import static com.tordera.uni.Canvases.drag;
import static com.tordera.uni.Canvases.near;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.file.Path;

import javafx.collections.FXCollections;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.image.Image;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedConstruction;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;

@ExtendWith(ApplicationExtension.class)
class MiniPaintUltraTest {

    @TempDir
    Path dir;
    StackPane layers;
    Canvas drawing, preview;
    Slider size, zoom;

    @Start
    void start(Stage stage) {
        new MiniPaintUltra().start(stage);
        layers = (StackPane) ((ScrollPane) stage.getScene().lookup(".scroll-pane")).getContent();
        drawing = (Canvas) layers.getChildren().get(0);
        // Drags aim at this top canvas because it receives the mouse; committed strokes are then
        // read from the drawing canvas.
        preview = (Canvas) layers.getChildren().get(2);
        Object[] sliders = stage.getScene().getRoot().lookupAll(".slider").toArray();
        size = (Slider) sliders[0];
        zoom = (Slider) sliders[1];
    }

    @Test
    void brushRectangleAndCircleDrawInColourAndSizeWithALiveOutline(FxRobot robot) {
        robot.interact(() -> {
            robot.lookup(".color-picker").queryAs(ColorPicker.class).setValue(Color.RED);
            size.setValue(10);
        });
        drag(robot, preview, 100, 100, 200, 100);
        // A size-10 stroke on y = 100 reaches row 104 but not row 106.
        assertPixel(Color.RED, drawing, 150, 104);
        assertPixel(Color.WHITE, drawing, 150, 106);
        // a rectangle dragged up and to the left shows its outline before it is committed
        robot.clickOn("Rectangle").moveTo(at(preview, 400, 400)).press(MouseButton.PRIMARY)
                .moveTo(at(preview, 300, 300));
        // While the button is held, the outline with its top edge on y = 300 exists only on the
        // preview; after release it must move to the drawing and leave the preview white.
        assertPixel(Color.RED, preview, 350, 300);
        assertPixel(Color.WHITE, drawing, 350, 300);
        robot.release(MouseButton.PRIMARY);
        assertPixel(Color.RED, drawing, 350, 300);
        assertPixel(Color.WHITE, preview, 350, 300);
        robot.clickOn("Circle");
        // The centre is (700,300) and the radius is 50, so (700,250) lies on the ring and the
        // centre stays empty.
        drag(robot, preview, 700, 300, 750, 300);
        assertPixel(Color.RED, drawing, 700, 250);
        assertPixel(Color.WHITE, drawing, 700, 300);
    }

    @Test
    void undoAndRedoTheDrawing(FxRobot robot) {
        // With no colour or size set, the stroke uses the default black.
        drag(robot, preview, 100, 100, 200, 100);
        robot.clickOn("Undo");
        assertPixel(Color.WHITE, drawing, 150, 100);
        robot.clickOn("Redo");
        assertPixel(Color.BLACK, drawing, 150, 100);
    }

    @Test
    void gridShowsAboveTheDrawingAndHides(FxRobot robot) {
        robot.interact(() -> size.setValue(10));
        drag(robot, preview, 10, 90, 90, 90);
        // the grid line at x = 50 crosses the black stroke
        assertPixel(Color.RED, layers, 50, 90);
        // At x = 60 no grid line crosses, so the stroke shows black.
        assertPixel(Color.BLACK, layers, 60, 90);
        // The grid starts visible; the first press hides it and the second shows it again.
        robot.clickOn("Grid");
        assertPixel(Color.BLACK, layers, 50, 90);
        robot.clickOn("Grid");
        assertPixel(Color.RED, layers, 50, 90);
    }

    @Test
    void zoomScalesTheViewWhileDrawingAndUndoStayInCanvasPixels(FxRobot robot) {
        // Zoom scales the StackPane itself; Canvases.at goes through localToScreen, so the drag
        // still lands on canvas pixels 480 to 520 at any scale.
        robot.interact(() -> zoom.setValue(2));
        assertEquals(2, layers.getScaleX());
        assertEquals(2, layers.getScaleY());
        drag(robot, preview, 480, 350, 520, 350);
        // Pixel 515 is black and 530 is white, so strokes are stored in canvas pixels, not in
        // screen pixels.
        assertPixel(Color.BLACK, drawing, 515, 350);
        assertPixel(Color.WHITE, drawing, 530, 350);
        robot.clickOn("Undo");
        assertPixel(Color.WHITE, drawing, 515, 350);
    }

    @Test
    void pngAndJpgWriteTheDrawingAloneAndCancelWritesNothing(FxRobot robot) {
        robot.clickOn("Rectangle");
        drag(robot, preview, 300, 300, 200, 200);
        // A null file stands for a cancelled dialog, and the directory must stay empty after both
        // buttons.
        export(robot, "PNG", null);
        export(robot, "JPG", null);
        assertArrayEquals(new String[0], dir.toFile().list());
        for (String format : new String[] {"png", "jpg"}) {
            File file = dir.resolve("drawing." + format).toFile();
            export(robot, format.toUpperCase(), file);
            Image image = new Image(file.toURI().toString());
            // The saved image is 1000 by 700, whatever the zoom or scroll of the view.
            assertEquals(1000, image.getWidth());
            assertEquals(700, image.getHeight());
            // the rectangle's edge is there; the grid line at x = 100 is not
            assertTrue(near(Color.BLACK, image.getPixelReader().getColor(250, 200)), format);
            assertTrue(near(Color.WHITE, image.getPixelReader().getColor(100, 50)), format);
        }
    }

    /** Presses an export button while the save dialog answers with the given file (null: cancelled). */
    private void export(FxRobot robot, String button, File file) {
        robot.interact(() -> {
            // The constructor mock is opened on the FX thread because Mockito applies it only on
            // the thread that opened it; the empty filter list lets the app add its filters
            // without failing.
            try (MockedConstruction<FileChooser> chooser = mockConstruction(FileChooser.class, (mock, context) -> {
                when(mock.getExtensionFilters()).thenReturn(FXCollections.observableArrayList());
                when(mock.showSaveDialog(any())).thenReturn(file);
            })) {
                // fire runs the export at once, while the mock is still active.
                robot.lookup(button).queryButton().fire();
            }
        });
    }
}
