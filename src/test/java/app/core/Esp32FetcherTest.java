/*
 * Tests Esp32Fetcher end to end against a loopback HttpServer whose status code and body each test
 * sets, with the emulated network forced to Wi-Fi before each test. It covers display formatting,
 * the order of the endpoint and network checks, HTTP errors and redirects, sensor and payload
 * faults, partial readings, the body size limit and a refused connection.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class Esp32FetcherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * volatile because the server's handler thread reads what the test thread writes.
     */
    private volatile int code;
    private volatile String body;

    /** Gives the emulated phone's active network the given transport, and no other capability. */
    static void connect(Context context, int transport) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), caps);
    }

    @Before
    public void startEsp32() throws IOException {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Every reply carries a Location header pointing off the local network, so a 3xx reply
            // has a redirect target.
            exchange.getResponseHeaders().set("Location", "http://8.8.8.8/");
            // A length of -1 sends no body at all; 0 would instead announce a chunked body of any
            // length.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Wi-Fi is set before every test because checksEndpointThenNetworkBeforeAnyRequest
        // switches to cellular.
        connect(context, NetworkCapabilities.TRANSPORT_WIFI);
    }

    @After
    public void stopEsp32() {
        server.stop(0);
    }

    private Object fetch(int code, String body) {
        this.code = code;
        this.body = body;
        // The fetch runs directly on the test thread and returns its outcome; no scope is needed.
        return new Esp32Fetcher("127.0.0.1:" + server.getAddress().getPort(), context, null).invoke(null, null);
    }

    private static String title(Object outcome) {
        return ((FetchError) outcome).title;
    }

    @Test
    public void fetchesReadingWithDisplayTexts() {
        SensorReading reading = ((FetchSuccess) fetch(200,
                "{\"status\":\"success\",\"temperature_c\":23.456,\"humidity_pct\":41}")).reading;
        // The raw value is kept exactly; only its text is rounded to one decimal, so 23.456
        // becomes 23.5.
        assertEquals(23.456, reading.temperature, 0);
        assertEquals("23.5°C", reading.temperatureText);
        assertEquals("41.0%", reading.humidityText);
        // The time text is on a 12-hour clock with seconds and an AM or PM suffix.
        assertTrue(reading.time, reading.time.matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void checksEndpointThenNetworkBeforeAnyRequest() {
        // A public address is refused even while Wi-Fi is up.
        Object blocked = new Esp32Fetcher("8.8.8.8", context, null).invoke(null, null);
        assertEquals("Local IP Only Policy: Endpoint Blocked", title(blocked));
        connect(context, NetworkCapabilities.TRANSPORT_CELLULAR);
        // On cellular, a loopback endpoint passes the policy but fails the network check.
        assertEquals("No Active Network", title(fetch(200, "{\"temperature_c\":20}")));
        // example.com still gets the policy title on cellular, which shows that the endpoint is
        // checked before the network.
        assertEquals("Local IP Only Policy: Endpoint Blocked",
                title(new Esp32Fetcher("example.com", context, null).invoke(null, null)));
    }

    @Test
    public void rejectsHttpErrorsAndRedirects() {
        assertEquals("HTTP Error 500", title(fetch(500, "")));
        // A 302 with a Location header is reported rather than followed.
        assertEquals("Redirect Blocked", title(fetch(302, "")));
    }

    @Test
    public void reportsSensorAndPayloadFaults() {
        FetchError sensor = (FetchError) fetch(200, "{\"status\":\"error\",\"message\":\"checksum\"}");
        assertEquals("DHT22 Sensor Error", sensor.title);
        assertEquals("Sensor Error: checksum", sensor.message);
        // An error reported by the sensor may succeed on a later try.
        assertTrue(sensor.retryable);
        assertEquals("Invalid JSON Response", title(fetch(200, "<html>")));
        assertEquals("Empty Sensor Reply", title(fetch(200, "")));
        // The plain temperature and humidity keys are read too. 150 and -1 both fall outside the
        // accepted ranges, and with no valid value left the reading is rejected.
        assertEquals("Invalid Sensor Values", title(fetch(200, "{\"temperature\":150,\"humidity\":-1}")));
    }

    @Test
    public void keepsOneValidValue() {
        // status is matched ignoring case. A null humidity_pct falls back to the humidity key, and
        // the out-of-range temperature alone becomes null.
        SensorReading reading = ((FetchSuccess) fetch(200,
                "{\"status\":\"SUCCESS\",\"temperature_c\":150,\"humidity_pct\":null,\"humidity\":40}")).reading;
        assertEquals(null, reading.temperature);
        assertEquals("--", reading.temperatureText);
        assertEquals("40.0%", reading.humidityText);
    }

    @Test
    public void limitsBodyTo256KbAndReportsRefusal() throws IOException {
        String json = "{\"temperature_c\":20}";
        // 262144 bytes is exactly 256 KiB. The 20-character JSON plus 262124 spaces is accepted;
        // one byte more fails as a connection error.
        assertTrue(fetch(200, json + " ".repeat(262144 - json.length())) instanceof FetchSuccess);
        assertEquals("Connection Error", title(fetch(200, json + " ".repeat(262145 - json.length()))));

        int closedPort;
        // Binding to port 0 and closing at once yields a port with no listener, so the connection
        // is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Object refused = new Esp32Fetcher("127.0.0.1:" + closedPort, context, null).invoke(null, null);
        assertEquals("Connection Refused", title(refused));
    }
}
