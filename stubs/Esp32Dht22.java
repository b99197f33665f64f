// Stand-in for the ESP32 with its DHT22 sensor (a device these machines lack): serves, on
// 127.0.0.1, the reading given on the command line as the JSON that the app's fetch reads.
// Run: java stubs/Esp32Dht22.java PORT TEMPERATURE HUMIDITY

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class Esp32Dht22 {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String reading = "{\"status\":\"success\",\"temperature_c\":" + Double.parseDouble(args[1])
                + ",\"humidity_pct\":" + Double.parseDouble(args[2]) + "}";
        byte[] body = reading.getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("ESP32 stand-in serving " + reading + " on 127.0.0.1:" + port);
    }
}
