/*
 * The immutable failure outcome of a fetch; MainActivity shows its title on one line and its
 * message on the next.
 */
package app.core;

/**
 * A failed fetch: a message and a title to show, and whether trying again may help.
 */
public final class FetchError {
    public final String message;
    public final String title;
    public final boolean retryable;

    public FetchError(String message, String title, boolean retryable) {
        this.message = message;
        this.title = title;
        this.retryable = retryable;
    }

    /**
     * The two-argument form marks the failure as not retryable.
     */
    public FetchError(String message, String title) {
        this(message, title, false);
    }
}
