/*
 * A JavaFX window lets the user pick several image files, step through them one at a time, and
 * change how the current one is shown. The file list and its index are shared by the load, Prev
 * and Next handlers, which all display an image through loadImage. Rotation, flips and zoom act on
 * one ImageView's rotate and scale properties, while brightness and contrast go through a single
 * ColorAdjust effect attached to it. Reset returns every transform, effect and slider to its
 * default.
 */
package com.tordera.uni;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class ImageViewerDemo extends Application {

    private ImageView imageView = new ImageView();
    private List<File> images = new ArrayList<>();
    /**
     * Starts at -1 while nothing is loaded, becomes 0 after a successful pick, and the navigation
     * handlers keep it between 0 and images.size() - 1.
     */
    private int currentIndex = -1;
    /**
     * Zoom factor from the slider; the view's scale holds this magnitude together with the flip
     * sign.
     */
    private double zoom = 1.0;
    private ColorAdjust colorAdjust = new ColorAdjust();

    @Override
    public void start(Stage stage) {
        ScrollPane scrollPane = new ScrollPane(imageView);
        scrollPane.setPannable(true);
        // The effect is attached once, so the brightness and contrast listeners only need to
        // change colorAdjust's values.
        imageView.setEffect(colorAdjust);

        imageView.setPreserveRatio(true);

        Button loadBtn = new Button("Load Images");
        Button prevBtn = new Button("Prev");
        Button nextBtn = new Button("Next");
        Button rotateBtn = new Button("Rotate 90°");
        Button flipHBtn = new Button("Flip H");
        Button flipVBtn = new Button("Flip V");
        Button resetBtn = new Button("Reset");

        Slider zoomSlider = new Slider(0.1, 3.0, 1.0);
        zoomSlider.setShowTickMarks(true);
        zoomSlider.setShowTickLabels(true);

        Slider brightnessSlider = new Slider(-1.0, 1.0, 0.0);

        Slider contrastSlider = new Slider(-1.0, 1.0, 0.0);

        loadBtn.setOnAction(e -> {
            FileChooser chooser = new FileChooser();
            chooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("Images", "*.png", "*.jpg", "*.jpeg", "*.gif")
            );
            List<File> files = chooser.showOpenMultipleDialog(stage);
            // A cancelled dialog returns null, so the current list and image stay as they are.
            if (files != null && !files.isEmpty()) {
                images.clear();
                images.addAll(files);
                currentIndex = 0;
                loadImage(currentIndex);
            }
        });

        prevBtn.setOnAction(e -> {
            // Prev stops at the first image and Next at the last; neither wraps around.
            if (!images.isEmpty() && currentIndex > 0) {
                currentIndex--;
                loadImage(currentIndex);
            }
        });

        nextBtn.setOnAction(e -> {
            if (!images.isEmpty() && currentIndex < images.size() - 1) {
                currentIndex++;
                loadImage(currentIndex);
            }
        });

        // Rotation adds up without wrapping: four clicks give 360, which looks the same as 0.
        rotateBtn.setOnAction(e -> imageView.setRotate(imageView.getRotate() + 90));
        // Multiplying by -1 mirrors the image and keeps the zoom magnitude, so scaleX 2.0 becomes
        // -2.0.
        flipHBtn.setOnAction(e -> imageView.setScaleX(imageView.getScaleX() * -1));
        flipVBtn.setOnAction(e -> imageView.setScaleY(imageView.getScaleY() * -1));

        resetBtn.setOnAction(e -> {
            zoom = 1.0;
            imageView.setScaleX(1.0);
            imageView.setScaleY(1.0);
            imageView.setRotate(0);
            imageView.setTranslateX(0);
            imageView.setTranslateY(0);
            colorAdjust.setBrightness(0);
            colorAdjust.setContrast(0);
            // A slider fires its listener only when its value changes, and any listener that fires
            // writes the same defaults again.
            zoomSlider.setValue(1.0);
            brightnessSlider.setValue(0);
            contrastSlider.setValue(0);
        });

        zoomSlider.valueProperty().addListener((obs, oldVal, newVal) -> {
            zoom = newVal.doubleValue();
            // keep the current flip direction while zooming
            imageView.setScaleX(zoom * Math.signum(imageView.getScaleX()));
            imageView.setScaleY(zoom * Math.signum(imageView.getScaleY()));
        });

        brightnessSlider.valueProperty().addListener((obs, oldVal, newVal) -> {
            colorAdjust.setBrightness(newVal.doubleValue());
        });

        contrastSlider.valueProperty().addListener((obs, oldVal, newVal) -> {
            colorAdjust.setContrast(newVal.doubleValue());
        });

        HBox toolbar1 = new HBox(5, loadBtn, prevBtn, nextBtn, rotateBtn, flipHBtn, flipVBtn, resetBtn);
        HBox toolbar2 = new HBox(5, new Label("Zoom:"), zoomSlider, new Label("Brightness:"), brightnessSlider, new Label("Contrast:"), contrastSlider);
        toolbar1.setPadding(new Insets(5));
        toolbar2.setPadding(new Insets(5));

        BorderPane root = new BorderPane();
        root.setTop(new VBox(toolbar1, toolbar2));
        root.setCenter(scrollPane);

        Scene scene = new Scene(root, 1000, 700);
        stage.setTitle("Advanced JavaFX Image Viewer");

        stage.setScene(scene);
        stage.show();
    }

    private void loadImage(int index) {
        if (index >= 0 && index < images.size()) {
            // Image loads from a URL string, so the file path is converted through its URI first.
            Image img = new Image(images.get(index).toURI().toString());
            imageView.setImage(img);
            // The fit size matches the image's own pixel size, so the view starts at natural size
            // before any scaling.
            imageView.setFitWidth(img.getWidth());
            imageView.setFitHeight(img.getHeight());
            zoom = 1.0;
        }
    }

    public static void main(String[] args) {
        // launch() finds the Application subclass it is called from and runs its start method on
        // the JavaFX thread.
        launch();
    }
}
