/* Stand-in for a made-up library name: Kotlin's until. */
package v0;

import kotlin.ranges.RangesKt;

public final class Ranges {
    public static x3.IntProgression until(int start, int endExclusive) { return new x3.IntProgression(RangesKt.until(start, endExclusive)); }
}
