/*
 * An empty value type passed to Sampler.sample as its last argument.
 */
package app.core;

public final class FrameOffset {
}
