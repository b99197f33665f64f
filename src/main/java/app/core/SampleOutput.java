/*
 * A mutable output position that seek sets; DefaultSampler resets it to zero.
 */
package app.core;

public final class SampleOutput {
    public long position;

    public void seek(long position) {
        this.position = position;
    }
}
