/*
 * Recycler adapter whose views come from a factory callback and whose binding is delegated to a
 * binder, so it keeps nothing but the current item list. setItems swaps in the whole list and
 * signals a full data change, with no diffing.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Function1 viewFactory;
    public final Function3 binder;
    public List items;

    public ItemAdapter(Function1 actionCallback, Function3 itemBinder) {
        this.viewFactory = actionCallback;
        this.binder = itemBinder;
        // Starts empty, so getItemCount is 0 before the first setItems.
        this.items = EmptyList.INSTANCE;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder((View) this.viewFactory.invoke(parent));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        // The binder receives the view, the item at that position and the position itself.
        this.binder.invoke(itemView, this.items.get(position), position);
    }

    public final void setItems(List value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Stored by reference; changing the list later without calling setItems leaves the
        // displayed rows out of step.
        this.items = value;
        notifyDataSetChanged();
    }
}
