/* Stand-in for a made-up library name: hands on to Kotlin's collections. */
package k3;

import kotlin.collections.CollectionsKt;

public final class CollectionUtils {
    public static int collectionSizeOrDefault(Iterable items) { return CollectionsKt.collectionSizeOrDefault(items, 10); }
}
