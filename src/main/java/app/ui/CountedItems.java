/*
 * Pairs an iterable of items with a count the caller supplies separately.
 */
package app.ui;

public final class CountedItems {
    public final int count;
    public final Iterable items;

    public CountedItems(Iterable items, int count) {
        this.count = count;
        this.items = items;
    }
}
