/* Stand-in for a scrambled library name the first commit calls inline: Kotlin's IntProgression, iterated through b_2. */
package x3;

import java.util.Iterator;

import kotlin.ranges.IntProgression;

public class a_2 implements Iterable<Integer> {
    public final IntProgression progression;

    public a_2(IntProgression progression) {
        this.progression = progression;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new b_2(progression.iterator());
    }
}
