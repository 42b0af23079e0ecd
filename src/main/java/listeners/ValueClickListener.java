/*
 * Click listener that carries one value; kind 1 is a season tab of the detail screen, which shows
 * that season's episodes.
 */
package listeners;

import android.view.View;

import com.velvavia.app.DetailActivity;

public final class ValueClickListener implements View.OnClickListener {
    public final int value;
    public final int kind;
    public final Object target;

    public ValueClickListener(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        DetailActivity activity = (DetailActivity) this.target;
        activity.selectedSeason = this.value;
        activity.renderSeasons();
    }
}
