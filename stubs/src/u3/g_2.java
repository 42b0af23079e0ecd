/* Stand-in for a scrambled library name the first commit calls inline: hands on to Kotlin's Intrinsics. */
package u3;

import kotlin.jvm.internal.Intrinsics;

public final class g_2 {
    public static void e(Object value, String name) { Intrinsics.checkNotNullParameter(value, name); }
    public static void d(Object value, String expression) { Intrinsics.checkNotNullExpressionValue(value, expression); }
    public static boolean a(Object first, Object second) { return Intrinsics.areEqual(first, second); }
    public static void h(String property) { Intrinsics.throwUninitializedPropertyAccessException(property); }
    public static void b(Object value) { Intrinsics.checkNotNull(value); }
}
