/*
 * Wraps an EntryKey so that equality and hashing delegate entirely to that key, which keeps the
 * two consistent. The key must be non-null, or equals and hashCode throw NullPointerException.
 */
package app.core;

public final class KeyWrapper extends KeyHolder {
    public final EntryKey key;

    public KeyWrapper(EntryKey key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof KeyWrapper)) {
                return false;
            }

            EntryKey otherKey = ((KeyWrapper)other).key;
            if (!key.equals(otherKey)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public EntryKey getKey() {
        return key;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
