/* Stand-in for a scrambled library name the first commit calls inline: hands on to Kotlin's Intrinsics. */
package u3;

public final class Intrinsics {
    public static void checkNotNullParameter(Object value, String name) { kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name); }
    public static void checkNotNullExpressionValue(Object value, String expression) { kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression); }
    public static void throwUninitializedPropertyAccessException(String property) { kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(property); }
    public static boolean areEqual(Object first, Object second) { return kotlin.jvm.internal.Intrinsics.areEqual(first, second); }
}
