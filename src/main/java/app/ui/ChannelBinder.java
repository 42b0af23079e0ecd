/*
 * Binds an item to an ItemCard, passing in whether it was watched, its subtitle and its progress.
 * It also attaches a click listener that opens the item within the full item list.
 */
package app.ui;

import android.view.View;

import com.velvavia.app.DashboardActivity;

import java.util.List;
import java.util.Set;

import t3.ItemBinder;

// Vincula itens aos cartões e abre o item ao clicar.
public final class ChannelBinder implements ItemBinder {
    public final Set watchedIds;
    public final t3.l_2 subtitleFn;
    public final t3.l_2 progressFn;
    public final DashboardActivity activity;
    public final List items;

    public ChannelBinder(Set watchedIds, t3.l_2 subtitleFn, t3.l_2 progressFn, DashboardActivity activity, List items) {
        this.watchedIds = watchedIds;
        this.subtitleFn = subtitleFn;
        this.progressFn = progressFn;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void bind(Object obj, Object obj2, Integer num) {
        View view = (View) obj;
        Item item = (Item) obj2;
        int i = DashboardActivity.DEFAULT_INDEX;
        u3.Intrinsics.checkNotNullParameter(view, "v");
        u3.Intrinsics.checkNotNullParameter(item, "item");
        ((ItemCard) view).bind(item, watchedIds.contains(item.kind + item.id), (String) subtitleFn.b_3(item), ((Number) progressFn.b_3(item)).floatValue());
        view.setOnClickListener(new ItemClickListener(this.activity, item, items));
    }
}
