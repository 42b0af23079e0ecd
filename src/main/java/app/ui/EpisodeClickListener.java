/*
 * Plays one episode of a season list, going on through the rest of that list.
 */
package app.ui;

import android.view.View;

import com.velvavia.app.DetailActivity;

import java.util.List;

import app.util.ItemUtils;

public final class EpisodeClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final List episodes;
    public final int index;

    public EpisodeClickListener(DetailActivity activity, List episodes, int index) {
        this.activity = activity;
        this.episodes = episodes;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        ItemUtils.playEpisode(this.activity, this.activity.item, this.episodes, this.index);
    }
}
