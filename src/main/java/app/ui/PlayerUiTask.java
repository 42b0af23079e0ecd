/*
 * Runnable that performs one deferred UI step on the player, picked by the mode: hiding the
 * overlay bars, running playback preparation again, or moving focus to the row of the current
 * channel. All state comes from the PlayerActivity, whose views must already be initialized when
 * the task runs.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvavia.app.PlayerActivity;

import kotlin.jvm.internal.Intrinsics;

// Tarefas de UI do player, escolhidas pelo modo.
public final class PlayerUiTask implements Runnable {
    public final int mode;
    public final PlayerActivity activity;

    public PlayerUiTask(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        PlayerActivity playerActivity = this.activity;
        switch (i) {
            case 0:
                // Mode 0 always hides the info bar, and it hides the top bar as well only when the
                // content is live.
                View view = playerActivity.infoBar;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("infoBar");
                    throw null;
                }
                view.setVisibility(View.GONE);
                if (playerActivity.isLive()) {
                    View view2 = playerActivity.topBar;
                    if (view2 != null) {
                        view2.setVisibility(View.GONE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("topBar");
                        throw null;
                    }
                }
                return;
            case 1:
                playerActivity.preparePlayback();
                return;
            default:
                RecyclerView recyclerView = playerActivity.channelPanel;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelPanel");
                    throw null;
                }
                // Asks the panel for the holder at the current channel position; when none is
                // returned, focus stays where it is.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(playerActivity.channelIndex);
                if (viewHolder != null) {
                    View view3 = viewHolder.itemView;
                    if (view3 != null) {
                        view3.requestFocus();
                    }
                }
                return;
        }
    }
}
