/*
 * Binds a grid card of a streams screen: the favourite mark from the kind+id keys, a click opens
 * the item within the visible list, a long press toggles the favourite.
 */
package adapters;

import android.view.View;

import com.velvavia.app.StreamsActivity;

import java.util.Set;

import app.ui.Item;
import app.ui.ItemCard;
import app.ui.ItemClickListener;
import app.ui.StreamsLongClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class FavoriteItemBinder implements Function3 {
    public final Set favorites;
    public final StreamsActivity activity;
    public final int kind;

    public FavoriteItemBinder(Set favorites, StreamsActivity activity, int kind) {
        this.favorites = favorites;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object view, Object item, Object position) {
        Item bound = (Item) item;
        ((ItemCard) view).bind(bound, this.favorites.contains(bound.kind + bound.id), "", -1.0f);
        ((View) view).setOnClickListener(new ItemClickListener(this.activity, bound, this.activity.getVisibleItems()));
        ((View) view).setOnLongClickListener(new StreamsLongClickListener(this.activity, bound, 1));
        return Unit.INSTANCE;
    }
}
