/*
 * An immutable verdict. LocalNetworkPolicy builds a refusal only as its shared BLOCKED value, so a
 * refusal it returns has a null url.
 */
package app.core;

/**
 * Outcome of LocalNetworkPolicy.validateEndpoint: whether the endpoint may be fetched, and the
 * normalised address to fetch (null when it may not).
 */
public final class EndpointValidation {
    public final boolean allowed;
    public final String url;

    public EndpointValidation(boolean allowed, String url) {
        this.allowed = allowed;
        this.url = url;
    }
}
