/* Stand-in for a scrambled library name the first commit calls inline: hands on to Kotlin's maps. */
package k3;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class t_2 {
    public static int d0(int expectedSize) { return MapsKt.mapCapacity(expectedSize); }
    public static void e0(Map map, Pair[] pairs) { MapsKt.putAll(map, pairs); }
}
