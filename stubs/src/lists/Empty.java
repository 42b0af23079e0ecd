/* Stand-in for a made-up library name: Kotlin's empty list. */
package lists;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Empty {
    public static final List LIST = CollectionsKt.emptyList();
}
