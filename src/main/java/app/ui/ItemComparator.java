package app.ui;

import com.velvavia.app.ServersActivity;

import app.util.ItemUtils;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ItemComparator implements Comparator {
    public final int kind;

    public ItemComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int sortBy = this.kind;
        switch (sortBy) {
            case 0:
                return ComparisonsKt.compareValues(((Episode) obj).num, ((Episode) obj2).num);
            case 1:
                return ComparisonsKt.compareValues(((Item) obj2).added, ((Item) obj).added);
            case 2:
                return ComparisonsKt.compareValues(((Item) obj2).added, ((Item) obj).added);
            case 3:
                return ComparisonsKt.compareValues(ServersActivity.isCurrent((ServerInfo) obj2), ServersActivity.isCurrent((ServerInfo) obj));
            case 4:
                return ComparisonsKt.compareValues(ItemUtils.normalizeTitle(((Item) obj).name), ItemUtils.normalizeTitle(((Item) obj2).name));
            default:
                return ComparisonsKt.compareValues(((Item) obj2).added, ((Item) obj).added);
        }
    }

    public ItemComparator(ServersActivity activity) {
        this.kind = 3;
    }
}
