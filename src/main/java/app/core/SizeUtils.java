/*
 * Compares two sizes with a null-safe equals, so two null sizes match.
 */
package app.core;

import android.util.SizeF;

public final class SizeUtils {
    private SizeUtils() {
    }

    public static boolean sameSize(SizeF size, SizeF other) {
        return ObjectUtils.areEqual(size, other);
    }
}
