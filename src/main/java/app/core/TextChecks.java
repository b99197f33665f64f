/*
 * Lets callers reject null or whitespace-only input in one check, without throwing on null.
 */
package app.core;

public final class TextChecks {
    private TextChecks() {
    }

    /** Null, empty or white space only. */
    public static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }
}
