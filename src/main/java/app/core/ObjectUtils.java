/*
 * A shared sentinel for default task results, and an equality check that accepts null.
 */
package app.core;

public final class ObjectUtils {
    /** The default value that a read-only task returns. */
    public static final Object DEFAULT = new Object();

    private ObjectUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal; otherwise the first value's equals decides.
        return first == null ? second == null : first.equals(second);
    }
}
