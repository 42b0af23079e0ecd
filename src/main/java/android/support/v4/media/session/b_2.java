/*
 * Helpers the first commit calls under this scrambled name: two of the app's own (a normalised
 * stream base, a JSON value as text) and three that hand on to Kotlin's standard library.
 */
package android.support.v4.media.session;

import java.io.Closeable;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public final class b_2 {
    private b_2() {
    }

    /** A stream base as the app stores it: trimmed, with a scheme and no trailing slash. */
    public static String I(String url) {
        String base = StringsKt.trim((CharSequence) (url == null ? "" : url)).toString();
        if (base.isEmpty()) {
            return "";
        }
        if (!base.startsWith("http://") && !base.startsWith("https://")) {
            base = "http://" + base;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    /** The value under key as text; "" when it is missing or null. */
    public static String Y(JSONObject json, String key) {
        if (!json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key);
    }

    public static void Z(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void l(Closeable closeable, Throwable thrown) {
        CloseableKt.closeFinally(closeable, thrown);
    }

    public static int o(Comparable first, Comparable second) {
        return ComparisonsKt.compareValues(first, second);
    }
}
