/* Stand-in for a made-up library name: hands on to Kotlin's maps. */
package collections;

public final class MapUtils {
    public static int mapCapacity(int expectedSize) { return kotlin.collections.MapsKt.mapCapacity(expectedSize); }
}
