/*
 * A named placement whose toString returns its name; only this package can create one.
 */
package app.core;

/**
 * Where content is placed inside its node.
 */
public final class Placement {
    private final String name;

    Placement(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
