/*
 * Click listener that opens one item on the dashboard, passing ItemUtils.openItem the clicked item
 * together with the list it came from. The same listener serves a related card of the detail
 * screen and a category row of a streams screen, which it selects (after the PIN when locked).
 */
package app.ui;

import android.view.View;

import com.velvavia.app.StreamsActivity;

import java.util.List;

import app.util.ItemUtils;

// Abre o item clicado.
public final class ItemClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final Item item;
    public final List items;
    public final Category category;

    public ItemClickListener(BaseActivity activity, Item item, List items) {
        this.activity = activity;
        this.item = item;
        this.items = items;
        this.category = null;
    }

    public ItemClickListener(BaseActivity activity, Item item, int kind) {
        this(activity, item, ItemUtils.itemKey(item));
    }

    public ItemClickListener(Category category, StreamsActivity activity, int kind) {
        this.activity = activity;
        this.item = null;
        this.items = null;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        if (this.category != null) {
            StreamsActivity streamsActivity = (StreamsActivity) this.activity;
            if (this.category.locked) {
                streamsActivity.requirePin(new CategoryLockAction(streamsActivity, this.category, 0));
            } else {
                streamsActivity.selectCategory(this.category.id, false);
            }
            return;
        }
        // The clicked view is ignored, because the target item is fixed when the listener is
        // built.
        ItemUtils.openItem(this.activity, this.item, this.items);
    }
}
