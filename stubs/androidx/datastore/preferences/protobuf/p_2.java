// Stands in for the obfuscated hash-combining helpers of generated equals/hashCode code.
package androidx.datastore.preferences.protobuf;

public final class p_2 {
    /** Adds an int field's hash to the running hash, then multiplies by the factor. */
    public static int D(int value, int hash, int factor) {
        return (hash + Integer.hashCode(value)) * factor;
    }

    /** Adds a string field's hash to the running hash, then multiplies by the factor. */
    public static int k(int hash, int factor, String value) {
        return (hash + value.hashCode()) * factor;
    }
}
