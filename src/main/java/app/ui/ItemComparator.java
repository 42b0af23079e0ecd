/*
 * Orders elements by a rule chosen with kind: episodes by ascending number, items by descending
 * added value or by ascending normalized name, and servers with the current one first.
 */
package app.ui;

import com.velvavia.app.ServersActivity;

import app.util.ItemUtils;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ItemComparator implements Comparator {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        int sortBy = this.kind;
        switch (sortBy) {
            case 0:
                return ComparisonsKt.compareValues(((Episode) first).num, ((Episode) second).num);
            case 1:
                // The arguments are swapped, so larger added values sort first.
                return ComparisonsKt.compareValues(((Item) second).added, ((Item) first).added);
            case 2:
                return ComparisonsKt.compareValues(((Item) second).added, ((Item) first).added);
            case 3:
                // isCurrent is compared second against first, so a server for which it returns
                // true sorts before the others.
                return ComparisonsKt.compareValues(ServersActivity.isCurrent((ServerInfo) second), ServersActivity.isCurrent((ServerInfo) first));
            case 4:
                return ComparisonsKt.compareValues(ItemUtils.normalizeTitle(((Item) first).name), ItemUtils.normalizeTitle(((Item) second).name));
            default:
                return ComparisonsKt.compareValues(((Item) second).added, ((Item) first).added);
        }
    }

    /**
     * Always gives the server ordering, kind 3; the activity argument is not read.
     */
    public ItemComparator(ServersActivity activity) {
        this.kind = 3;
    }
}
