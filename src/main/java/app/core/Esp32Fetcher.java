/*
 * Coroutine body that takes one of two roles, chosen by classId: 0 swaps the job stored in a
 * JobHolder, and 1 fetches a sensor reading from an ESP32 endpoint. invoke builds a fresh instance
 * through create and runs invokeSuspend on it at once. create copies the fields for the current
 * role, so each run has its own state. The fetch path validates the endpoint and checks
 * connectivity, then resolves the host and rejects non-local addresses. It then sends a GET and
 * parses a size-bounded JSON body, turning each expected failure into a FetchError and a usable
 * reading into a FetchSuccess.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coroutine body with two roles: replacing the job held by a {@link JobHolder}, or fetching a
 * DHT22 sensor reading from a local ESP32 over HTTP. The fetch features connectivity
 * pre-checks, local-only URL validation, no redirects, 4.5s connect/read timeouts, manual
 * response size defense, and strict payload parsing.
 */
public final class Esp32Fetcher extends CoroutineLambda implements TwoArgFunction {
    /**
     * Selects the role: 0 for the job swap and 1 for the fetch. The constructor that was called
     * fixes it.
     */
    public final byte classId;
    /**
     * Holds the endpoint string in the fetch role, and in the swap role the value passed to
     * create, later read as the TaskScope.
     */
    public Object input;
    /**
     * Holds the JobHolder or the Android Context, depending on classId.
     */
    public final Object target;

    public Esp32Fetcher(String endpoint, Context context, TaskContinuation continuation) {
        super(2, continuation);
        this.classId = 1;
        this.input = endpoint;
        this.target = context;
    }

    public Esp32Fetcher(JobHolder holder, TaskContinuation continuation) {
        super(2, continuation);
        this.classId = 0;
        this.target = holder;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Every call runs on a new instance, so input set by create never carries over between
        // runs. UnitValue.INSTANCE is passed as the resume result.
        return ((Esp32Fetcher) create(scope, (TaskContinuation) continuation))
                .invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final TaskContinuation create(Object value, TaskContinuation continuation) {
        // Role 0 stores the incoming value as input. The fetch role ignores the value and reuses
        // its endpoint and context.
        switch (classId) {
            case 0:
                {
                    Esp32Fetcher next = new Esp32Fetcher((JobHolder) target, continuation);
                    next.input = value;
                    return next;
                }
            default:
                return new Esp32Fetcher((String) this.input, (Context) target, continuation);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (classId) {
            case 0:
                {
                    // Rethrows if the resume result carries a failure.
                    CoreUtils.throwOnFailure(result);
                    TaskScope scope = (TaskScope) this.input;
                    JobHolder holder = (JobHolder) this.target;
                    // Detaches the previous job before launching, so JobSwapBlock receives it
                    // while the holder slot is empty.
                    TaskJob previous = holder.currentJob.getAndSet(null);
                    boolean installed = true;
                    LaunchedJob launched = SharedUtils.launch(
                            scope, null, new JobSwapBlock(previous, holder, null, (byte) 1), 3);
                    // Publish the new job unless another one was installed meanwhile
                    while (!holder.currentJob.compareAndSet(null, launched)) {
                        // The CAS fails only when the slot is non-null, so the slot is read again
                        // here. If a job is present, another caller won the race and this launched
                        // job is not published. If the slot is null again, the loop retries. The
                        // result is true only when this call's job was stored.
                        if (holder.currentJob.get() != null) {
                            installed = false;
                            break;
                        }
                    }
                    return installed;
                }
            default:
                return fetchReading(result);
        }
    }

    private Object fetchReading(Object result) {
        CoreUtils.throwOnFailure(result);

        // 1. STRICT SECURITY POLICY & URL VALIDATION
        final EndpointValidation validation = LocalNetworkPolicy.validateEndpoint((String) input);
        // A rejected endpoint returns here, before any system service or socket is touched.
        if (!validation.allowed) {
            return new FetchError("Blocked: Non-local or invalid endpoint", "Local IP Only Policy: Endpoint Blocked");
        }

        Object systemService = ((Context) target).getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager connectivityManager =
                systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        if (connectivityManager == null) {
            return new FetchError("Offline · Connect to local Wi-Fi network", "No Active Network", true);
        }

        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return new FetchError("Offline · Connect to local Wi-Fi network", "No Active Network", true);
        }

        NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (caps == null) {
            return new FetchError("Offline · Connect to local Wi-Fi network", "No Active Network", true);
        }
        
        // The check passes if the network has the internet capability or a Wi-Fi or Ethernet
        // transport. Only a network with none of the three counts as offline, so a Wi-Fi LAN
        // without internet still passes.
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && !caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                && !caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return new FetchError("Offline · Connect to local Wi-Fi network", "No Active Network", true);
        }

        // 2. RESPONSE LATENCY START
        final long startTime = SystemClock.elapsedRealtime();
        HttpURLConnection connection = null;

        try {
            URL url = new URL(validation.url);

            // HARDENED DNS RESOLUTION PRE-CHECK
            InetAddress address = InetAddress.getByName(url.getHost());
            // The resolved address is checked as well as the URL text, so a local-looking host
            // name that resolves to a public address is blocked before any connection is made.
            if (!LocalNetworkPolicy.isLocalAddress(address)) {
                return new FetchError("Security Block: Host resolved outside local LAN", "Public IP Blocked by Local Policy");
            }

            HttpURLConnection opened = (HttpURLConnection) url.openConnection();
            opened.setRequestMethod("GET");
            opened.setConnectTimeout(4500); // 4.5 seconds timeout
            opened.setReadTimeout(4500);
            opened.setInstanceFollowRedirects(false); // Redirect prevention
            opened.setUseCaches(false);
            opened.setRequestProperty("Accept", "application/json");
            opened.setRequestProperty("Cache-Control", "no-cache");
            opened.setRequestProperty("User-Agent", "EspDHT-Android/1.2.0");
            // Only a fully configured connection is disconnected afterwards
            connection = opened;

            // 3. HTTP RESPONSE STATUS HANDLING
            int httpCode = connection.getResponseCode();
            // Latency is measured once the status line arrives, so it covers connecting and the
            // response headers but not the body read below.
            long latency = Durations.toLatency(SystemClock.elapsedRealtime() - startTime);

            // With redirects turned off, a 3xx arrives here as a plain status and is rejected
            // instead of followed.
            if (httpCode >= 300 && httpCode < 400) {
                return new FetchError("Security Block: HTTP redirect (" + httpCode + ") rejected", "Redirect Blocked");
            }
            // Any other non-2xx status becomes an error; for example, 404 gives "ESP32 HTTP Error
            // 404".
            if (httpCode < 200 || httpCode >= 300) {
                return new FetchError("ESP32 HTTP Error " + httpCode, "HTTP Error " + httpCode);
            }

            // 4. MANUAL RESPONSE SIZE ENFORCEMENT (MAX 256 KB)
            String responseBody;
            try (InputStream inputStream = connection.getInputStream()) {
                byte[] buffer = new byte[2048];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int read;
                int totalRead = 0;
                int maxLimit = 256 * 1024; // 256 KB safety limit
                // The limit is 256 * 1024 = 262144 bytes. The running total is checked before
                // writing, so the buffer never holds more than the limit. Going over throws an
                // IOException, which falls to the generic Exception handler and yields "Local
                // Network Connection Failed".
                while ((read = inputStream.read(buffer)) > 0) {
                    totalRead += read;
                    if (totalRead > maxLimit) {
                        throw new IOException("Response exceeded 256 KB safety limit");
                    }
                    bos.write(buffer, 0, read);
                }
                // The whole body is decoded only after reading ends, so a multi-byte character
                // split across two 2048-byte chunks still decodes intact.
                responseBody = bos.toString(TextEncoding.DEFAULT_CHARSET.name());
            }

            // 5. SAFE JSON PARSING
            if (TextChecks.isBlank(responseBody)) {
                return new FetchError("Empty response from ESP32", "Empty Sensor Reply", true);
            }

            JSONObject json = new JSONObject(responseBody);
            // A missing status reads as the empty string.
            String status = json.optString("status", "");

            // 6. SENSOR ERROR STATE PROTECTION
            if (!TextChecks.isBlank(status) && !TextMatch.matches(status, "success")) {
                String message = json.optString("message", "Sensor reported error");
                return new FetchError("Sensor Error: " + message, "DHT22 Sensor Error", true);
            }

            // 7. STRUCTURED FIELD VALIDATION + NAN PROTECTION
            double temperature = Double.NaN;
            // The "_c" key wins over the plain key when both exist. An absent or JSON-null field
            // leaves NaN, and a non-numeric value also gives NaN through optDouble.
            if (json.has("temperature_c") && !json.isNull("temperature_c")) {
                temperature = json.optDouble("temperature_c", Double.NaN);
            } else if (json.has("temperature") && !json.isNull("temperature")) {
                temperature = json.optDouble("temperature", Double.NaN);
            }

            double humidity = Double.NaN;
            if (json.has("humidity_pct") && !json.isNull("humidity_pct")) {
                humidity = json.optDouble("humidity_pct", Double.NaN);
            } else if (json.has("humidity") && !json.isNull("humidity")) {
                humidity = json.optDouble("humidity", Double.NaN);
            }

            // Math.abs(x) <= Double.MAX_VALUE is false for NaN and for both infinities, so those
            // become null along with out-of-range values. For example, temperature 120.0 or
            // humidity -3.0 becomes null, while 23.4 and 55.0 pass.
            Double safeTemp = (Math.abs(temperature) <= Double.MAX_VALUE && temperature >= -50.0 && temperature <= 100.0) ? temperature : null;
            Double safeHum = (Math.abs(humidity) <= Double.MAX_VALUE && humidity >= 0.0 && humidity <= 100.0) ? humidity : null;

            // A reading is returned when at least one value survives; the missing one is shown as
            // "--".
            if (safeTemp == null && safeHum == null) {
                return new FetchError("Invalid DHT22 reading values", "Invalid Sensor Values", true);
            }

            // Locale.US fixes the decimal point, so 23.46 formats as "23.5°C". "%%" gives a
            // literal percent sign, as in "55.0%".
            String tempDisplay = safeTemp != null ? String.format(Locale.US, "%.1f°C", safeTemp) : "--";
            String humDisplay = safeHum != null ? String.format(Locale.US, "%.1f%%", safeHum) : "--";

            // A new SimpleDateFormat is built per call because that class is not thread-safe. The
            // time is shown in the Asia/Kolkata zone whatever the device zone, for example
            // "03:07:09 PM".
            DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
            timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            String formattedTime = timeFormat.format(new Date());

            return new FetchSuccess(
                    new SensorReading(
                            safeTemp,
                            safeHum,
                            tempDisplay, 
                            humDisplay, 
                            latency, 
                            formattedTime));

        } catch (CancellationException e) {
            // Cancellation is rethrown so the coroutine ends rather than being reported as a
            // FetchError. This catch must stay ahead of the catch-all Exception.
            throw e;
        } catch (UnknownHostException e) {
            // Raised when the host name cannot be resolved, including during the DNS pre-check.
            return new FetchError("ESP32 Host Unreachable on Local LAN", "ESP32 Unreachable");
        } catch (ConnectException e) {
            return new FetchError("Connection Refused · Check ESP32 Server", "Connection Refused");
        } catch (SocketTimeoutException e) {
            return new FetchError("Request Timed Out · Check ESP32 Power & Wi-Fi", "Request Timeout", true);
        } catch (JSONException e) {
            return new FetchError("Malformed JSON from ESP32", "Invalid JSON Response", true);
        } catch (Exception e) {
            // Catches every other failure, including the size-limit IOException and a malformed
            // URL.
            return new FetchError("Local Network Connection Failed", "Connection Error");
        } finally {
            // Runs on every exit, including the early returns for redirects and HTTP errors, so
            // the connection is always released once configured.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
