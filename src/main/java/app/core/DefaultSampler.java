/*
 * Sampler whose sample call ignores every argument and only seeks the output back to position 0;
 * DEFAULT is one shared instance.
 */
package app.core;

public final class DefaultSampler extends Sampler {
    public static final DefaultSampler DEFAULT = new DefaultSampler(0, 0, 3);

    @Override
    public final void sample(SampleScope scope, SampleChannel channel, SampleOutput output,
            TimingInfo timingInfo, FrameOffset offset) {
        output.seek(0);
    }

    public DefaultSampler(int start, int end, int flags) {
        super(start, end, flags);
    }
}
