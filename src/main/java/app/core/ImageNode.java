/*
 * A mutable image node whose fields PainterElement sets on create and update; create sets alpha to
 * 1.
 */
package app.core;

/**
 * Paints its painter, scaled by contentScale and placed by alignment.
 */
public final class ImageNode extends ElementNode {
    public PainterSource painter;
    public boolean sizeToIntrinsics;
    public Placement alignment;
    public ScaleMode contentScale;
    public float alpha;
    public TintFilter colorFilter;
}
