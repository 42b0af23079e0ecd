/* Stand-in for a scrambled library name: Kotlin's IntProgressionIterator, whose hasNext the first commit reads as field j. */
package x3;

import java.util.Iterator;

import kotlin.collections.IntIterator;

public final class b_2 implements Iterator<Integer> {
    private final IntIterator source;
    public boolean j;

    public b_2(IntIterator source) {
        this.source = source;
        this.j = source.hasNext();
    }

    public int nextInt() {
        int value = source.nextInt();
        j = source.hasNext();
        return value;
    }

    @Override
    public boolean hasNext() { return j; }

    @Override
    public Integer next() { return nextInt(); }
}
