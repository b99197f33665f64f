/*
 * An empty value type passed to Sampler.sample as its scope.
 */
package app.core;

public final class SampleScope {
}
