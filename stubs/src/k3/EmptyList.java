/* Stand-in for a made-up library name: Kotlin's empty list. */
package k3;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EmptyList {
    public static final List INSTANCE = CollectionsKt.emptyList();
}
