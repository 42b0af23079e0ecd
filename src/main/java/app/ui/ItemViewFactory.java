/*
 * Creates an item card for a parent view: a dashboard card when kind is 0 and a streams card
 * otherwise. The flag and index stored at construction are passed unchanged to every card it
 * makes.
 */
package app.ui;

import android.view.ViewGroup;

import com.velvavia.app.DashboardActivity;
import com.velvavia.app.StreamsActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Fábrica de cartões de item para o início e a lista de streams.
public final class ItemViewFactory implements Function1 {
    public final int kind;
    public final BaseActivity activity;
    public final boolean flag;
    public final int index;

    public ItemViewFactory(BaseActivity activity, boolean flag, int index, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.flag = flag;
        this.index = index;
    }

    @Override
    public final Object invoke(Object parent) {
        int kind = this.kind;
        int index = this.index;
        boolean flag = this.flag;
        BaseActivity baseActivity = this.activity;
        // The activity is cast according to kind, so kind 0 must come with a DashboardActivity and
        // any other kind with a StreamsActivity, or a ClassCastException follows. The parent is
        // only null-checked and the card is not added to it here.
        switch (kind) {
            case 0:
                DashboardActivity dashboardActivity = (DashboardActivity) baseActivity;
                ViewGroup dashboardParent = (ViewGroup) parent;
                Intrinsics.checkNotNullParameter(dashboardParent, "it");
                return new ItemCard(dashboardActivity, flag, index);
            case 2:
                // The detail screen's related row: the card needs only the activity as its context.
                return new ItemCard(baseActivity, flag, index);
            default:
                StreamsActivity streamsActivity = (StreamsActivity) baseActivity;
                ViewGroup streamsParent = (ViewGroup) parent;
                Intrinsics.checkNotNullParameter(streamsParent, "it");
                return new ItemCard(streamsActivity, flag, index);
        }
    }
}
