/* Stand-in for a scrambled library name the first commit calls inline: hands on to Kotlin's number parsing. */
package a4;

import kotlin.text.StringsKt;

public final class o_2 {
    public static Integer h0(String text) { return StringsKt.toIntOrNull(text); }
    public static Long i0(String text) { return StringsKt.toLongOrNull(text); }
}
