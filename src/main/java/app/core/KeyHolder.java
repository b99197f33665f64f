/*
 * An abstract base for anything that exposes an EntryKey through getKey.
 */
package app.core;

public abstract class KeyHolder {
    public abstract EntryKey getKey();
}
