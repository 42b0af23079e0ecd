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

    public StreamsLongClickListener(StreamsActivity streamsActivity, Object obj, int i) {
        this.mode = i;
        this.activity = streamsActivity;
        this.payload = obj;
    }

    @Override
    public final boolean onLongClick(View view) {
        int i = this.mode;
        Object obj = this.payload;
        StreamsActivity streamsActivity = this.activity;
        switch (i) {
            case 0: {
                Category category = (Category) obj;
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
                Item item = (Item) obj;
                AppUtils.showToast(streamsActivity,
                        LocalStore.toggleFavorite(streamsActivity, item) ? "Adicionado aos favoritos." : "Removido dos favoritos.");
                streamsActivity.applyFilters();
                return true;
            }
        }
    }
}
