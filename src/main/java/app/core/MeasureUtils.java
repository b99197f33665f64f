/*
 * Sets a node's measureInvalid flag; nothing here clears it.
 */
package app.core;

public final class MeasureUtils {
    private MeasureUtils() {
    }

    public static void invalidateMeasure(BaseNode node) {
        node.measureInvalid = true;
    }
}
