/* Stand-in for a made-up library name: Kotlin's Charsets. */
package a4;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class TextEncodings {
    public static final Charset UTF_8 = Charsets.UTF_8;
}
