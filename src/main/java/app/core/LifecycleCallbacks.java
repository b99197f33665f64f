/*
 * Adds start, stop and reset hooks to EventCallback, each doing nothing by default.
 */
package app.core;

public interface LifecycleCallbacks extends EventCallback {

    default void onStart() {}

    default void onStop() {}

    default void onReset() {}

}
