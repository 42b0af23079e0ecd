/* Stand-in for a made-up library name: Kotlin's IntProgression, iterated through IntProgressionIterator. */
package x3;

import java.util.Iterator;

public final class IntProgression implements Iterable<Integer> {
    public final kotlin.ranges.IntProgression progression;

    public IntProgression(kotlin.ranges.IntProgression progression) {
        this.progression = progression;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressionIterator(progression.iterator());
    }
}
