/*
 * A single screen with an address field, a Fetch button and a result line. Each tap stores the
 * address and starts a job swap through the holder, so a new fetch replaces one that is still
 * running. The fetch runs on a pooled thread, and its outcome is posted back to the main thread to
 * be shown.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.Executors;

/**
 * Type the ESP32's address, tap Fetch, read the DHT22's temperature and humidity or the error.
 */
public final class MainActivity extends Activity {
    final TaskScope scope = new TaskScope(Executors.newCachedThreadPool());
    /**
     * This runs on a pool thread. runOnUiThread is needed because the TextView may only be changed
     * on the main thread.
     */
    final JobHolder holder = new JobHolder((scope, job) -> {
        Object outcome = new Esp32Fetcher(this.endpoint, this, null).invoke(scope, null);
        runOnUiThread(() -> show(outcome));
        return outcome;
    });
    /**
     * volatile, so the pool thread reading it in the holder's work sees the value the click stored
     * on the main thread.
     */
    private volatile String endpoint;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText address = new EditText(this);
        address.setHint("ESP32 address, e.g. 192.168.1.50");
        Button fetch = new Button(this);
        fetch.setText("Fetch");
        result = new TextView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(address);
        layout.addView(fetch);
        layout.addView(result);
        setContentView(layout);

        fetch.setOnClickListener(view -> {
            endpoint = address.getText().toString();
            // JobSwapTest shows this call has already replaced holder.currentJob when it returns;
            // MainActivityTest relies on that to join the job.
            new Esp32Fetcher(holder, null).invoke(scope, null);
        });
    }

    private void show(Object outcome) {
        if (outcome instanceof FetchSuccess) {
            SensorReading reading = ((FetchSuccess) outcome).reading;
            result.setText(reading.temperatureText + "  " + reading.humidityText + "\n"
                    + reading.latency + " ms · " + reading.time);
        } else {
            // Any outcome that is not a FetchSuccess is taken to be a FetchError.
            FetchError error = (FetchError) outcome;
            result.setText(error.title + "\n" + error.message);
        }
    }
}
