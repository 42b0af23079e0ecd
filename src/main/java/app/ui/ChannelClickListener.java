/*
 * A row of the player's channel panel: jumps to that channel and closes the panel.
 */
package app.ui;

import android.view.View;

import com.velvavia.app.PlayerActivity;

public final class ChannelClickListener implements View.OnClickListener {
    public final int index;
    public final int kind;
    public final PlayerActivity activity;

    public ChannelClickListener(int index, int kind, PlayerActivity activity) {
        this.index = index;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setChannelPanelVisible(false);
        this.activity.switchChannel(this.index - this.activity.channelIndex);
    }
}
