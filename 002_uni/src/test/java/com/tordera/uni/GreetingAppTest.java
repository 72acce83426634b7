/*
 * Drives the greeting window with TestFX: pressing the button with an empty text field must give
 * "Szia !", and after typing a name the same label must read "Szia Anna!", so each press rebuilds
 * the label from the field's current text.
 */
package com.tordera.uni;

import static org.testfx.assertions.api.Assertions.assertThat;

import javafx.scene.control.Label;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;

@ExtendWith(ApplicationExtension.class)
class GreetingAppTest {

    @Start
    void start(Stage stage) {
        new GreetingApp().start(stage);
    }

    @Test
    void greetsTheTypedName(FxRobot robot) {
        Label prompt = robot.lookup(".label").queryAs(Label.class);
        robot.clickOn("Köszönés");
        // With nothing typed the name part is empty, which leaves the space before the exclamation
        // mark.
        assertThat(prompt).hasText("Szia !");
        robot.clickOn(".text-field").write("Anna").clickOn("Köszönés");
        assertThat(prompt).hasText("Szia Anna!");
    }
}
