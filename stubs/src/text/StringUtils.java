/* Stand-in for a made-up library name: hands on to Kotlin's text functions (the episode part before a separator). */
package text;

import kotlin.text.StringsKt;

public final class StringUtils {
    public static boolean isBlank(CharSequence text) { return StringsKt.isBlank(text); }
    public static String stripSeparator(String text, String separator) { return StringsKt.substringBefore(text, separator, text); }
    public static String joinWithSeparator(String text, String separator) { return StringsKt.substringBefore(text, separator, text); }
}
