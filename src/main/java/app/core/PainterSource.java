/*
 * An immutable holder of a painter's intrinsic size; in UiTreePartsTest, a change of this size
 * makes PainterElement's update flag measurement.
 */
package app.core;

import android.util.SizeF;

/**
 * A painter with an intrinsic size.
 */
public final class PainterSource {
    private final SizeF intrinsicSize;

    public PainterSource(SizeF intrinsicSize) {
        this.intrinsicSize = intrinsicSize;
    }

    public SizeF getIntrinsicSize() {
        return intrinsicSize;
    }
}
