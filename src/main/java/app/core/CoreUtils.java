/*
 * Static helpers that rethrow a stored failure and mark a node to be drawn again.
 */
package app.core;

public final class CoreUtils {
    private CoreUtils() {
    }

    /**
     * A result that is a Throwable is a failure and is thrown; any other result returns.
     */
    public static void throwOnFailure(Object result) {
        // A RuntimeException is rethrown as it is. Any other Throwable, checked exception or
        // Error, is wrapped in IllegalStateException, so no throws clause is needed. A null or
        // non-throwable result just returns.
        if (result instanceof RuntimeException) {
            throw (RuntimeException) result;
        }
        if (result instanceof Throwable) {
            throw new IllegalStateException((Throwable) result);
        }
    }

    public static void invalidateDraw(BaseNode node) {
        node.drawInvalid = true;
    }
}
