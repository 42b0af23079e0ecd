/*
 * Click listener that opens one item on the dashboard, passing ItemUtils.openItem the clicked item
 * together with the list it came from.
 */
package app.ui;

import android.view.View;

import com.velvavia.app.DashboardActivity;

import java.util.List;

import app.util.ItemUtils;

// Abre o item clicado.
public final class ItemClickListener implements View.OnClickListener {
    public final DashboardActivity activity;
    public final Item item;
    public final List items;

    public ItemClickListener(DashboardActivity activity, Item item, List items) {
        this.activity = activity;
        this.item = item;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        int i = DashboardActivity.DEFAULT_INDEX;
        // The clicked view is ignored, because the target item is fixed when the listener is
        // built.
        ItemUtils.openItem(this.activity, this.item, this.items);
    }
}
