/* Stand-in for a made-up library name: hands on to Kotlin's text functions. */
package a4;

import kotlin.text.StringsKt;

public final class StringUtils {
    public static CharSequence trim(CharSequence text) { return StringsKt.trim(text); }
}
