/*
 * Node element describing an image through a painter, a scale mode and a color filter. create
 * builds an ImageNode from these, and update pushes them onto an existing node. Alignment, alpha
 * and sizing to intrinsics are fixed values, so only the three fields vary between equals,
 * hashCode and toString.
 */
package app.core;

final class PainterElement extends NodeElement {
    public final PainterSource painter;
    public final ScaleMode contentScale;
    public final TintFilter colorFilter;

    public PainterElement(PainterSource painter, ScaleMode contentScale, TintFilter colorFilter) {
        this.painter = painter;
        this.contentScale = contentScale;
        this.colorFilter = colorFilter;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof PainterElement)) {
                return false;
            }

            PainterElement that = (PainterElement) other;
            if (!ObjectUtils.areEqual(this.painter, that.painter)) {
                return false;
            }

            // contentScale is dereferenced here, so it must be non-null, while colorFilter is
            // compared in a null-tolerant way.
            if (!this.contentScale.equals(that.contentScale)) {
                return false;
            }

            if (!ObjectUtils.areEqual(this.colorFilter, that.colorFilter)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final ElementNode create() {
        ImageNode imageNode = new ImageNode();
        imageNode.painter = this.painter;
        imageNode.sizeToIntrinsics = true;
        imageNode.alignment = Placements.DEFAULT;
        imageNode.contentScale = this.contentScale;
        imageNode.alpha = 1.0F;
        imageNode.colorFilter = this.colorFilter;
        return imageNode;
    }

    @Override
    public final void update(ElementNode node) {
        ImageNode imageNode = (ImageNode) node;
        // This is computed before the painter is replaced. A remeasure is needed if the node was
        // not sizing to intrinsics, or if the old and new painters report different intrinsic
        // sizes. Swapping in a same-size painter only redraws.
        boolean sizeChanged = !(imageNode.sizeToIntrinsics
                && SizeUtils.sameSize(imageNode.painter.getIntrinsicSize(), this.painter.getIntrinsicSize()));
        imageNode.painter = this.painter;
        imageNode.sizeToIntrinsics = true;
        imageNode.alignment = Placements.DEFAULT;
        imageNode.contentScale = this.contentScale;
        imageNode.alpha = 1.0F;
        imageNode.colorFilter = this.colorFilter;
        if (sizeChanged) {
            MeasureUtils.invalidateMeasure(imageNode);
        }

        // Every update triggers a redraw, since the painter, scale or filter may have changed even
        // when the size did not.
        CoreUtils.invalidateDraw(imageNode);
    }

    @Override
    public final int hashCode() {
        // 1231 is Boolean.hashCode(true), matching the fixed sizeToIntrinsics. The chain folds the
        // painter, that flag, a zero term, contentScale, the bits of alpha 1.0 and colorFilter,
        // using the factor 31. A null filter adds 0.
        int sizeFlag = 1231;
        return (this.colorFilter == null ? 0 : this.colorFilter.hashCode())
                + ((Float.floatToIntBits(1.0F)
                        + ((this.contentScale.hashCode()
                                        + ((0 * 31 + 0
                                                        + ((this.painter.hashCode() * 31 + sizeFlag)
                                                                * 31))
                                                * 31))
                                * 31))
                        * 31);
    }

    @Override
    public final String toString() {
        return "PainterElement(painter="
                + this.painter
                + ", sizeToIntrinsics=true, alignment="
                + Placements.DEFAULT
                + ", contentScale="
                + this.contentScale
                + ", alpha=1.0, colorFilter="
                + this.colorFilter
                + ")";
    }
}
