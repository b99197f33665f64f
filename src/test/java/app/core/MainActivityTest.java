/*
 * Drives MainActivity as a user would: launch it on Wi-Fi, type an address, tap Fetch, wait for
 * the fetch job and read the result line. Its static helpers are shared with AppRunner.
 */
package app.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Starts the activity that the package's launch intent names, on Wi-Fi, as a phone would. */
    @SuppressWarnings("unchecked")
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Esp32FetcherTest.connect(context, NetworkCapabilities.TRANSPORT_WIFI);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("app.core");
        // The class is looked up by name, so the test follows whatever activity the launch intent
        // names rather than one fixed class.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume, so onCreate has built the views before they are
        // read.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the address, taps Fetch, waits for the job and answers what the screen shows. */
    static String fetch(Activity activity, String address) throws InterruptedException {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of content is the LinearLayout from onCreate. Its children are the address
        // field, the Fetch button and the result line, in that order.
        ViewGroup screen = (ViewGroup) content.getChildAt(0);
        ((EditText) screen.getChildAt(0)).setText(address);
        // performClick runs the listener on this thread; it stores the address and replaces
        // holder.currentJob before returning.
        screen.getChildAt(1).performClick();
        ((MainActivity) activity).holder.currentJob.get().join();
        // The text is set by the runOnUiThread post, which runs only when the paused main looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) screen.getChildAt(2)).getText().toString();
    }

    @Test
    public void fetchShowsReadingOrBlockedEndpoint() throws Exception {
        byte[] body = "{\"status\":\"success\",\"temperature_c\":23.456,\"humidity_pct\":41}".getBytes(StandardCharsets.UTF_8);
        HttpServer esp32 = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        esp32.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        esp32.start();
        try {
            Activity activity = launch();
            String screen = fetch(activity, "127.0.0.1:" + esp32.getAddress().getPort());
            // The temperature and humidity texts come first, separated by two spaces; the latency
            // and time after the newline vary.
            assertTrue(screen, screen.startsWith("23.5°C  41.0%\n"));
            // An empty address is blocked by the policy, so the refusal title leads the screen.
            screen = fetch(activity, "");
            assertTrue(screen, screen.startsWith("Local IP Only Policy: Endpoint Blocked"));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port bound.
            esp32.stop(0);
        }
    }
}
