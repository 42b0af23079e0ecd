/*
 * View holder that wraps one item view for ItemAdapter and adds no state.
 */
package app.ui;

import android.view.View;

public final class ItemViewHolder extends i2.ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
