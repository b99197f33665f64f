/*
 * Passes elapsed milliseconds through unchanged as the latency a reading carries.
 */
package app.core;

public final class Durations {
    private Durations() {
    }

    /** The latency that a reading carries, in milliseconds. */
    public static long toLatency(long elapsedMillis) {
        return elapsedMillis;
    }
}
