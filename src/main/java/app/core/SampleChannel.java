/*
 * An empty value type passed to Sampler.sample as its channel.
 */
package app.core;

public final class SampleChannel {
}
