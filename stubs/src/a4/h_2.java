/* Stand-in for a scrambled library name the first commit calls inline: hands on to Kotlin's text functions. */
package a4;

import java.util.List;

import kotlin.text.StringsKt;

public final class h_2 {
    public static boolean w0(CharSequence text) { return StringsKt.isBlank(text); }
    public static CharSequence H0(CharSequence text) { return StringsKt.trim(text); }
    public static List A0(CharSequence text, char[] delimiters) { return StringsKt.split(text, delimiters, false, 0); }
    public static String E0(String text, String delimiter) { return StringsKt.substringBefore(text, delimiter, text); }
}
