/* Stand-in for a made-up library name with some scrambled members: hands on to Kotlin's collections. */
package collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public final class CollectionsKt {
    public static Object first(List items) { return kotlin.collections.CollectionsKt.first(items); }
    public static Set toSet(Iterable items) { return kotlin.collections.CollectionsKt.toSet(items); }
    public static List sortedWith(Iterable items, Comparator comparator) { return kotlin.collections.CollectionsKt.sortedWith(items, comparator); }
    public static List plus(Collection items, Iterable more) { return kotlin.collections.CollectionsKt.plus(items, more); }
    public static List o0(int count, Iterable items) { return kotlin.collections.CollectionsKt.take(items, count); }
    public static Object h0(int index, List items) { return kotlin.collections.CollectionsKt.getOrNull(items, index); }
    public static String j0(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, CharSequence truncated, int mask) {
        return kotlin.collections.CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }
}
