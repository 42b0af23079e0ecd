/* Stand-in for a scrambled library name the first commit calls inline: hands on to Kotlin's arrays. */
package k3;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class i_2 {
    public static List Z(Object[] items) { return ArraysKt.asList(items); }
}
