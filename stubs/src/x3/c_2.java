/* Stand-in for a scrambled library name: Kotlin's IntProgression from first to last by step. */
package x3;

import kotlin.ranges.IntProgression;

public final class c_2 extends a_2 {
    public c_2(int first, int last, int step) {
        super(IntProgression.Companion.fromClosedRange(first, last, step));
    }
}
