/* Stand-in for a scrambled library name the first commit calls inline: Kotlin's empty list. */
package k3;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class q_2 {
    public static final List h = CollectionsKt.emptyList();
}
