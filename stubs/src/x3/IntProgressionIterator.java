/* Stand-in for a made-up library name: Kotlin's IntProgressionIterator, whose hasNext the first commit reads as a field. */
package x3;

import java.util.Iterator;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator implements Iterator<Integer> {
    private final IntIterator source;
    public boolean hasNext;

    public IntProgressionIterator(IntIterator source) {
        this.source = source;
        this.hasNext = source.hasNext();
    }

    public int nextInt() {
        int value = source.nextInt();
        hasNext = source.hasNext();
        return value;
    }

    @Override
    public boolean hasNext() { return hasNext; }

    @Override
    public Integer next() { return nextInt(); }
}
