/*
 * A JavaFX window stacks a prompt label, a text field and a button; pressing the button overwrites
 * the label with a greeting built from the field's current text. main passes control to JavaFX,
 * which builds the app and calls start.
 */
package com.tordera.uni;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class GreetingApp extends Application {

    @Override
    public void start(Stage stage) {

        // Címke (a köszönés is ide kerül)
        Label prompt = new Label("Add meg a neved:");

        // Beviteli mező
        TextField input = new TextField();

        // Gomb
        Button greetButton = new Button("Köszönés");

        // Gombnyomásra történő események
        greetButton.setOnAction(event -> {
            // The text is read at click time, so an empty field yields "Szia !".
            String name = input.getText();
            prompt.setText("Szia " + name + "!");
        });

        // Elrendezés
        VBox layout = new VBox(10);
        // Argument order sets the top-to-bottom placement.
        layout.getChildren().addAll(prompt, input, greetButton);
        // Adds a 20-pixel border around the column, separate from the 10-pixel spacing between
        // children.
        layout.setPadding(new Insets(20));

        // Jelenet létrehozása
        Scene scene = new Scene(layout, 310, 200);

        // Az alkalmazás indítása
        stage.setTitle("Köszönő alkalmazás");
        stage.setScene(scene);
        stage.show();
    }

    public static void main(String[] args) {
        // Command-line arguments are not forwarded; launch blocks until the application exits.
        launch();
    }
}
