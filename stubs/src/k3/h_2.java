/* Stand-in for a scrambled library name the first commit calls inline: hands on to Kotlin's collections. */
package k3;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class h_2 {
    public static List n0(Iterable items, Comparator comparator) { return CollectionsKt.sortedWith(items, comparator); }
    public static Object h0(int index, List items) { return CollectionsKt.getOrNull(items, index); }
}
