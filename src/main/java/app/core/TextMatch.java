/*
 * Compares strings ignoring case; text must not be null, while a null other just fails to match.
 */
package app.core;

public final class TextMatch {
    private TextMatch() {
    }

    /** Equal, ignoring case. */
    public static boolean matches(String text, String other) {
        return text.equalsIgnoreCase(other);
    }
}
