/*
 * Hash and text steps shared by the value classes: combine folds one more field into a running
 * hash the way a Kotlin data class does, and appendAndBuild finishes a toString.
 */
package app.common;

public final class HashUtils {
    private HashUtils() {
    }

    /** (hash + value's hash) * multiplier; a null value counts as 0. */
    public static int combine(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
