/*
 * The immutable success outcome of a fetch, wrapping one SensorReading.
 */
package app.core;

public final class FetchSuccess {
    public final SensorReading reading;

    public FetchSuccess(SensorReading reading) {
        this.reading = reading;
    }
}
