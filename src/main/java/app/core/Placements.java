/*
 * Holds the default placement, named Center.
 */
package app.core;

public final class Placements {
    public static final Placement DEFAULT = new Placement("Center");

    private Placements() {
    }
}
