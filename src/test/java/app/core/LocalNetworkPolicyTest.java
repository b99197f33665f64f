/*
 * Checks LocalNetworkPolicy on accepted inputs and their normalised URLs, on a range of refused
 * inputs, and on the edges of the local address ranges.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import org.junit.Test;

public class LocalNetworkPolicyTest {
    @Test
    public void allowsLocalEndpointsWithNormalisedUrl() {
        // Surrounding spaces are trimmed and the missing scheme becomes http; with no path,
        // nothing is appended.
        assertEquals("http://192.168.1.50", LocalNetworkPolicy.validateEndpoint(" 192.168.1.50 ").url);
        assertEquals("https://esp32.local:8080/data", LocalNetworkPolicy.validateEndpoint("https://esp32.local:8080/data").url);
        assertEquals("http://esp32/", LocalNetworkPolicy.validateEndpoint("esp32/").url);
        // fd12::5 lies in the unique-local fc00::/7 range.
        assertTrue(LocalNetworkPolicy.validateEndpoint("http://[fd12::5]:80").allowed);
    }

    @Test
    public void blocksBlankMalformedForeignAndPublicEndpoints() {
        for (String endpoint : new String[] {null, "  ", "http://bad host", "ftp://192.168.1.50",
                "8.8.8.8", "example.com", "http://172.32.0.1", "http://[2001:db8::1]"}) {
            EndpointValidation validation = LocalNetworkPolicy.validateEndpoint(endpoint);
            assertFalse(endpoint, validation.allowed);
        }
    }

    @Test
    public void knowsLocalAddressRanges() throws Exception {
        for (String local : new String[] {"127.0.0.1", "10.1.2.3", "172.31.255.1", "169.254.1.1", "fe80::1", "fc00::1"}) {
            assertTrue(local, LocalNetworkPolicy.isLocalAddress(InetAddress.getByName(local)));
        }
        for (String foreign : new String[] {"172.15.0.1", "192.169.0.1", "8.8.8.8", "2001:db8::1"}) {
            assertFalse(foreign, LocalNetworkPolicy.isLocalAddress(InetAddress.getByName(foreign)));
        }
    }
}
