/* Stand-in for a made-up library name: hands on to Kotlin's Intrinsics. */
package internal;

public final class Intrinsics {
    public static void throwUninitializedPropertyAccessException(String property) { kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(property); }
    public static boolean areEqual(Object first, Object second) { return kotlin.jvm.internal.Intrinsics.areEqual(first, second); }
}
