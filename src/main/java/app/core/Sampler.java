/*
 * An abstract sampler with an immutable start, end and flags, and one sample method that is handed
 * a SampleOutput to act on.
 */
package app.core;

public abstract class Sampler {
    public final int start;
    public final int end;
    public final int flags;

    protected Sampler(int start, int end, int flags) {
        this.start = start;
        this.end = end;
        this.flags = flags;
    }

    public abstract void sample(SampleScope scope, SampleChannel channel, SampleOutput output,
            TimingInfo timingInfo, FrameOffset offset);
}
