/*
 * Decides whether a typed address may be fetched. It parses the address as an http or https URI
 * and admits only hosts that are local by address or by name. IP literals are judged by their
 * bytes; other names are judged by their form alone, with no lookup.
 */
package app.core;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Locale;

/**
 * Only endpoints on the local network may be fetched.
 */
public final class LocalNetworkPolicy {
    /**
     * The shared refusal, with a null url.
     */
    private static final EndpointValidation BLOCKED = new EndpointValidation(false, null);

    private LocalNetworkPolicy() {
    }

    /**
     * The trimmed input gets http:// when it has no scheme. Only http and https pass, with a host
     * that is a local IP literal or a name that can only be local: localhost, a name without a
     * dot, or one ending in .local.
     */
    public static EndpointValidation validateEndpoint(String endpoint) {
        if (TextChecks.isBlank(endpoint)) {
            return BLOCKED;
        }
        String trimmed = endpoint.trim();
        try {
            URI uri = new URI(trimmed.contains("://") ? trimmed : "http://" + trimmed).normalize();
            String scheme = uri.getScheme().toLowerCase(Locale.ROOT);
            String host = uri.getHost();
            // getHost is null when the authority is not a server-based host name. Such input is
            // blocked, and so is every scheme other than http and https.
            if (host == null || !(scheme.equals("http") || scheme.equals("https"))) {
                return BLOCKED;
            }
            host = host.toLowerCase(Locale.ROOT);
            // The ternary applies after the ||. Bracketed IPv6 hosts and dotted-quad hosts go to
            // isLocalAddress, where getByName parses the literal. Any other name counts as local
            // only by its form, so example.com is blocked and esp32 passes.
            boolean local = host.startsWith("[") || host.matches("\\d{1,3}(\\.\\d{1,3}){3}")
                    ? isLocalAddress(InetAddress.getByName(host))
                    : host.equals("localhost") || !host.contains(".") || host.endsWith(".local");
            return local ? new EndpointValidation(true, uri.toString()) : BLOCKED;
        } catch (URISyntaxException | UnknownHostException e) {
            return BLOCKED;
        }
    }

    /**
     * Loopback, site-local (10/8, 172.16/12, 192.168/16), link-local (169.254/16, fe80::/10) and
     * IPv6 unique-local (fc00::/7) addresses.
     */
    public static boolean isLocalAddress(InetAddress address) {
        byte[] bytes = address.getAddress();
        // The last test covers fc00::/7: a 16-byte address whose first byte is 0xfc or 0xfd. For
        // fd12::5, 0xfd & 0xfe gives 0xfc.
        return address.isLoopbackAddress() || address.isSiteLocalAddress() || address.isLinkLocalAddress()
                || (bytes.length == 16 && (bytes[0] & 0xfe) == 0xfc);
    }
}
