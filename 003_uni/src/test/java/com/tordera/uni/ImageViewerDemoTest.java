/*
 * Starts the viewer, finds the image view inside the scroll pane and its three sliders, and then
 * drives its buttons and sliders while reading back the view's rotate, scale, effect and image.
 * Loading never opens a real dialog: every FileChooser built during a press is swapped for a
 * Mockito mock that answers with PNG files written to a temporary directory, or with null for a
 * cancel. ApplicationExtension calls start before each test, so every test begins from a fresh
 * window.
 */
package com.tordera.uni;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Slider;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedConstruction;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;

@ExtendWith(ApplicationExtension.class)
class ImageViewerDemoTest {

    /**
     * JUnit creates a new empty directory for each test; png writes its images here.
     */
    @TempDir
    Path dir;
    ImageView view;
    Slider zoom, brightness, contrast;

    @Start
    void start(Stage stage) {
        new ImageViewerDemo().start(stage);
        view = (ImageView) stage.getScene().lookup(".scroll-pane").lookup(".image-view");
        // The first three sliders are taken as zoom, brightness and contrast in the order
        // lookupAll yields them, so a reordered layout would mix up these fields without any cast
        // failing.
        Object[] sliders = stage.getScene().getRoot().lookupAll(".slider").toArray();
        zoom = (Slider) sliders[0];
        brightness = (Slider) sliders[1];
        contrast = (Slider) sliders[2];
    }

    @Test
    void loadShowsTheFirstImageAtItsSizeAndCancelKeepsIt(FxRobot robot) throws IOException {
        // The two images differ in size, so the one shown can be told apart by its width alone.
        ObservableList<FileChooser.ExtensionFilter> filters = load(robot, List.of(png(30, 20), png(40, 10)));
        assertEquals(List.of("*.png", "*.jpg", "*.jpeg", "*.gif"), filters.get(0).getExtensions());
        // Layout bounds of 30 by 20 mean the first picked file is shown at its own pixel size.
        assertEquals(30, view.getLayoutBounds().getWidth());
        assertEquals(20, view.getLayoutBounds().getHeight());
        Image shown = view.getImage();
        // A null pick stands for a cancelled dialog; assertSame demands the very same Image
        // object, not just an equal one.
        load(robot, null);
        assertSame(shown, view.getImage());
    }

    @Test
    void prevAndNextStopAtEitherEnd(FxRobot robot) throws IOException {
        load(robot, List.of(png(30, 20), png(40, 10)));
        // With two images, the first Next moves to the 40-wide one and the second must stay there;
        // the two Prev presses likewise end on the 30-wide image.
        robot.clickOn("Next").clickOn("Next");
        assertEquals(40, view.getLayoutBounds().getWidth());
        robot.clickOn("Prev").clickOn("Prev");
        assertEquals(30, view.getLayoutBounds().getWidth());
    }

    @Test
    void rotateAddsNinetyAndFlipsMirror(FxRobot robot) {
        // Two presses at 90 each give 180, and each flip turns its axis scale from 1 to -1.
        robot.clickOn("Rotate 90°").clickOn("Rotate 90°").clickOn("Flip H").clickOn("Flip V");
        assertEquals(180, view.getRotate());
        assertEquals(-1, view.getScaleX());
        assertEquals(-1, view.getScaleY());
    }

    @Test
    void zoomScalesAndKeepsTheFlip(FxRobot robot) {
        robot.clickOn("Flip H");
        // After a horizontal flip, zoom 2 must give scaleX -2, so zoom multiplies the flip's sign
        // instead of replacing it.
        robot.interact(() -> zoom.setValue(2));
        assertEquals(-2, view.getScaleX());
        assertEquals(2, view.getScaleY());
    }

    @Test
    void brightnessAndContrastSlidersAdjustTheColour(FxRobot robot) {
        // Slider values are set on the FX thread, and the view's effect must then be a ColorAdjust
        // carrying exactly those values, with no rescaling.
        robot.interact(() -> {
            brightness.setValue(0.5);
            contrast.setValue(-0.25);
        });
        ColorAdjust adjust = (ColorAdjust) view.getEffect();
        assertEquals(0.5, adjust.getBrightness());
        assertEquals(-0.25, adjust.getContrast());
    }

    @Test
    void resetUndoesEveryChangeAndMovesTheSlidersBack(FxRobot robot) {
        robot.clickOn("Rotate 90°").clickOn("Flip V");
        robot.interact(() -> {
            zoom.setValue(2);
            brightness.setValue(0.5);
            contrast.setValue(0.5);
        });
        // Reset must bring back rotate 0, both scales 1, brightness and contrast 0, and also move
        // the sliders to 1, 0 and 0.
        robot.clickOn("Reset");
        ColorAdjust adjust = (ColorAdjust) view.getEffect();
        assertEquals(List.of(0.0, 1.0, 1.0, 0.0, 0.0), List.of(view.getRotate(), view.getScaleX(),
                view.getScaleY(), adjust.getBrightness(), adjust.getContrast()));
        assertEquals(List.of(1.0, 0.0, 0.0), List.of(zoom.getValue(), brightness.getValue(), contrast.getValue()));
    }

    /**
     * Writes a blank RGB image named after its size, so images of different sizes never overwrite
     * each other.
     */
    private File png(int width, int height) throws IOException {
        File file = dir.resolve(width + "x" + height + ".png").toFile();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Presses "Load Images" while the file dialog answers with the given pick (null: cancelled). */
    private ObservableList<FileChooser.ExtensionFilter> load(FxRobot robot, List<File> pick) {
        // Built outside the mock so the test can read back whatever filters the app adds to it.
        ObservableList<FileChooser.ExtensionFilter> filters = FXCollections.observableArrayList();
        robot.interact(() -> {
            // Mockito's constructor mocking is active only on the thread that opened it, which is
            // why it is opened inside interact on the FX thread; closing it at the end of the try
            // makes later FileChooser constructions real again.
            try (MockedConstruction<FileChooser> chooser = mockConstruction(FileChooser.class, (mock, context) -> {
                when(mock.getExtensionFilters()).thenReturn(filters);
                when(mock.showOpenMultipleDialog(any())).thenReturn(pick);
            })) {
                // fire runs the button's action at once, inside the try, while the mock is still
                // active; a robot click could land after it closes.
                robot.lookup("Load Images").queryButton().fire();
            }
        });
        return filters;
    }
}
