/* Stand-in for a scrambled library name the first commit calls inline: hands on to Kotlin's collections. */
package k3;

import kotlin.collections.CollectionsKt;

public final class j_2 {
    public static int b0(Iterable items) { return CollectionsKt.collectionSizeOrDefault(items, 10); }
}
