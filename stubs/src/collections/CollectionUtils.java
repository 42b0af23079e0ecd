/* Stand-in for a made-up library name: hands on to Kotlin's collections. */
package collections;

public final class CollectionUtils {
    public static int collectionSizeOrDefault(Iterable items) { return kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10); }
}
