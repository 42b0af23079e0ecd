package app.ui;

import android.view.View;

import com.velvavia.app.StreamsActivity;

import app.util.AppUtils;
import app.util.ItemUtils;
import app.util.LocalStore;

public final class StreamsLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final StreamsActivity activity;
    public final Object payload;

    public StreamsLongClickListener(StreamsActivity streamsActivity, Object payload, int mode) {
        this.mode = mode;
        this.activity = streamsActivity;
        this.payload = payload;
    }

    @Override
    public final boolean onLongClick(View view) {
        int mode = this.mode;
        Object payload = this.payload;
        StreamsActivity streamsActivity = this.activity;
        switch (mode) {
            case 0: {
                Category category = (Category) payload;
                // Special entries (all, favourites, recent) cannot be locked
                if (!streamsActivity.isFavOrSearch() && !ItemUtils.asList(new String[]{"\u0000all", "\u0000fav", "\u0000recent"}).contains(category.id)) {
                    if (SessionManager.pin.length() == 0) {
                        AppUtils.showToast(streamsActivity, "Pra trancar categorias, defina um PIN em Mais → Controle parental.");
                    } else {
                        streamsActivity.requirePin(new CategoryLockAction(streamsActivity, category, 1));
                    }
                }
                return true;
            }
            default: {
                Item item = (Item) payload;
                AppUtils.showToast(streamsActivity,
                        LocalStore.toggleFavorite(streamsActivity, item) ? "Adicionado aos favoritos." : "Removido dos favoritos.");
                streamsActivity.applyFilters();
                return true;
            }
        }
    }
}
