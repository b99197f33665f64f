/*
 * The immutable result of one successful fetch. MainActivity shows the two texts, then the latency
 * and the time.
 */
package app.core;

/**
 * One DHT22 reading: the values (null when out of range), their display texts, the latency in
 * milliseconds and the time it was taken.
 */
public final class SensorReading {
    /**
     * Boxed so that an out-of-range value can be null; its text is then "--", as
     * keepsOneValidValue shows.
     */
    public final Double temperature;
    public final Double humidity;
    public final String temperatureText;
    public final String humidityText;
    public final long latency;
    /**
     * Formatted on a 12-hour clock with seconds, for example 03:04:05 PM.
     */
    public final String time;

    public SensorReading(Double temperature, Double humidity, String temperatureText, String humidityText,
            long latency, String time) {
        this.temperature = temperature;
        this.humidity = humidity;
        this.temperatureText = temperatureText;
        this.humidityText = humidityText;
        this.latency = latency;
        this.time = time;
    }
}
