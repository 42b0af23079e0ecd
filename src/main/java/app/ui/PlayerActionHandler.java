/*
 * Serves the player screen in two roles: it builds and binds the rows of the channel list, and
 * through invoke() it runs one player action chosen by the mode given at construction.
 * invoke(parent) creates an empty focusable row, and invoke(view, playable, index) fills it with
 * the channel number and title for a position. invoke()
 * calls into the shared PlayerActivity, which holds the channel index, resize counter and views
 * that every role reads or changes. Several modes share one action, so the number picks an action
 * rather than giving each value its own behaviour.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavia.app.PlayerActivity;
import com.velvavia.app.ServersActivity;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

// Itens da lista de canais e ações do player, escolhidas pelo modo.
public final class PlayerActionHandler implements Function1, Function0, Function3 {
    public final int mode;
    public final PlayerActivity activity;

    public PlayerActionHandler(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object value) {
        ViewGroup parent = (ViewGroup) value;
        Intrinsics.checkNotNullParameter(parent, "parent");
        PlayerActivity playerActivity = this.activity;
        // The text starts empty because the binder fills it for each position it is given.
        TextView textView = AppUtils.createTextView(playerActivity, "", 14.0f, Palette.textPrimary, false, 1);
        textView.setPadding(AppUtils.dpToPx(playerActivity, 12), AppUtils.dpToPx(playerActivity, 11), AppUtils.dpToPx(playerActivity, 12), AppUtils.dpToPx(playerActivity, 11));
        textView.setBackground(AppUtils.createStateDrawable(playerActivity, 0, 10, 0, 12));
        textView.setFocusable(true);
        textView.setClickable(true);
        textView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return textView;
    }

    @Override
    public Object invoke(Object view, Object playable, Object index) {
        View row = (View) view;
        Playable entry = (Playable) playable;
        int position = (Integer) index;
        Intrinsics.checkNotNullParameter(row, "v");
        Intrinsics.checkNotNullParameter(entry, "pl");
        TextView textView = (TextView) row;
        // Labels are one-based, with two spaces before the title: position 0 with title News shows
        // as "1  News".
        textView.setText((position + 1) + "  " + entry.title);
        PlayerActivity playerActivity = this.activity;
        // Selection marks only the row of the channel now playing, and it is set on every binding so
        // that a row showing a different position drops the mark.
        textView.setSelected(position == playerActivity.channelIndex);
        textView.setOnClickListener(new ChannelClickListener(position, 2, playerActivity));
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke() {
        PlayerActivity playerActivity = this.activity;
        switch (this.mode) {
            // Both indexes go back to 0 before preparePlayback, so playback is prepared from the
            // first segment and track.
            case 1:
                playerActivity.segmentIndex = 0;
                playerActivity.trackIndex = 0;
                playerActivity.preparePlayback();
                return Unit.INSTANCE;
            case 2:
                // Opens the server list and then finishes the player, so the player does not
                // remain beneath it.
                playerActivity.startActivity(new Intent(playerActivity, (Class<?>) ServersActivity.class));
                playerActivity.finish();
                return Unit.INSTANCE;
            case 3:
                playerActivity.finish();
                return Unit.INSTANCE;
            case 4:
                playerActivity.switchChannel(1);
                return Unit.INSTANCE;
            case 5:
                playerActivity.switchChannel(-1);
                return Unit.INSTANCE;
            case 6:
                playerActivity.setChannelPanelVisible(true);
                return Unit.INSTANCE;
            case 7:
                playerActivity.showInfoBar();
                return Unit.INSTANCE;
            case 10:
                playerActivity.finish();
                return Unit.INSTANCE;
            // pendingCount cycles 0, 1, 2, and that same index picks both the resize mode from {0,
            // 3, 4} and the toast label. From 2 the next step wraps to 0, which shows "original"
            // again.
            case 11:
                int current = playerActivity.pendingCount;
                int next = (current + 1) % 3;
                playerActivity.pendingCount = next;
                PlayerView playerView = playerActivity.playerView;
                // playerView must be set before this mode runs; otherwise the
                // uninitialized-property exception is thrown after pendingCount has already
                // advanced.
                if (playerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                    throw null;
                }
                playerView.setResizeMode(((Number) ArraysKt.asList(new Integer[]{0, 3, 4}).get(next)).intValue());
                AppUtils.showToast(playerActivity, "Proporção: " + ArraysKt.asList(new String[]{"original", "esticar", "zoom"}).get(playerActivity.pendingCount));
                return Unit.INSTANCE;
            case 12:
                playerActivity.switchChannel(-1);
                return Unit.INSTANCE;
            case 13:
                playerActivity.setChannelPanelVisible(true);
                return Unit.INSTANCE;
            // Any unlisted mode, including 0, 8 and 9, moves to the next channel just like mode 4.
            default:
                playerActivity.switchChannel(1);
                return Unit.INSTANCE;
        }
    }
}
