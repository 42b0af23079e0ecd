/* Stand-in for a made-up library name: hands on to Kotlin's listOf. */
package collections;

import java.util.List;

public final class ListsKt {
    public static List listOf(Object[] items) { return kotlin.collections.CollectionsKt.listOf(items); }
}
