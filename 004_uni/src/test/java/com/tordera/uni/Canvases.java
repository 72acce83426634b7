package com.tordera.uni;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.paint.Color;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;

/** Mouse and pixel helpers for the tests of the three painting programs. */
final class Canvases {

    private Canvases() {
    }

    /** The screen point of (x, y) in the node's own pixels, whatever the scale around it. */
    static Point2D at(Node node, double x, double y) {
        return node.localToScreen(x, y);
    }

    static void drag(FxRobot robot, Node node, double fromX, double fromY, double toX, double toY) {
        robot.drag(at(node, fromX, fromY), MouseButton.PRIMARY).dropTo(at(node, toX, toY));
    }

    /** Asserts the colour of one pixel of the node's snapshot, within what anti-aliasing shifts. */
    static void assertPixel(Color expected, Node node, int x, int y) {
        Color actual = WaitForAsyncUtils.waitFor(WaitForAsyncUtils.asyncFx(
                () -> node.snapshot(null, null).getPixelReader().getColor(x, y)));
        assertTrue(near(expected, actual), "pixel (" + x + "," + y + ") is " + actual + ", not " + expected);
    }

    static boolean near(Color expected, Color actual) {
        return Math.abs(expected.getRed() - actual.getRed()) < 0.1
                && Math.abs(expected.getGreen() - actual.getGreen()) < 0.1
                && Math.abs(expected.getBlue() - actual.getBlue()) < 0.1;
    }
}
