/*
 * Binds an item to an ItemCard, passing in whether it was watched, its subtitle and its progress.
 * It also attaches a click listener that opens the item within the full item list.
 */
package app.ui;

import android.view.View;

import com.velvavia.app.DashboardActivity;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

// Vincula itens aos cartões e abre o item ao clicar.
public final class ChannelBinder implements Function3 {
    public final Set watchedIds;
    public final Function1 subtitleFn;
    public final Function1 progressFn;
    public final DashboardActivity activity;
    public final List items;

    public ChannelBinder(Set watchedIds, Function1 subtitleFn, Function1 progressFn, DashboardActivity activity, List items) {
        this.watchedIds = watchedIds;
        this.subtitleFn = subtitleFn;
        this.progressFn = progressFn;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final Object invoke(Object card, Object bound, Object position) {
        View view = (View) card;
        Item item = (Item) bound;
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(item, "item");
        ((ItemCard) view).bind(item, watchedIds.contains(item.kind + item.id), (String) subtitleFn.invoke(item), ((Number) progressFn.invoke(item)).floatValue());
        view.setOnClickListener(new ItemClickListener(this.activity, item, items));
        return Unit.INSTANCE;
    }
}
