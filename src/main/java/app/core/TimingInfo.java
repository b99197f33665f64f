/*
 * An empty value type passed to Sampler.sample as its timing.
 */
package app.core;

public final class TimingInfo {
}
