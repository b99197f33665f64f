/*
 * An empty key type compared by identity, since it overrides neither equals nor hashCode.
 */
package app.core;

public final class EntryKey {
}
