/*
 * Holds the identity key that NodeConfig values are stored under in BaseNode.locals.
 */
package app.core;

public final class ConfigLocals {
    /** The key under which a node's NodeConfig is provided. */
    public static final Object CONFIG = new Object();

    private ConfigLocals() {
    }
}
