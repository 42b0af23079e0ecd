/* Stand-in for a scrambled library name the first commit calls inline: Kotlin's until. */
package v0;

import kotlin.ranges.RangesKt;

public final class g_2 {
    public static x3.a_2 e(int start, int endExclusive) { return new x3.a_2(RangesKt.until(start, endExclusive)); }
}
