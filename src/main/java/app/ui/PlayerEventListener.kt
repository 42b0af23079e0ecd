/*
 * Handles player callbacks for PlayerActivity. onPlaybackStateChanged shows the spinner while
 * buffering. When ready it resets segmentIndex and hides the error box. When playback ends it
 * either moves to the next series episode or saves progress and closes the activity. onPlayerError
 * first tries the other stream URLs, then whole retry rounds, keeping the resume point for
 * non-live items, and only then shows an error message.
 */
package app.ui

import android.view.View
import android.widget.LinearLayout
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import app.util.showToast
import com.velvavia.app.PlayerActivity

class PlayerEventListener(val activity: PlayerActivity) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        // The spinner shows only while buffering.
        activity.spinner.setVisibility(if (state == Player.STATE_BUFFERING) View.VISIBLE else View.GONE)
        if (state == Player.STATE_READY) {
            activity.segmentIndex = 0
            activity.errorBox.setVisibility(View.GONE)
        }
        if (state == Player.STATE_ENDED) {
            // Series continue with the next episode when auto-play is enabled.
            if (activity.channels[activity.channelIndex].kind == "series" && SessionManager.autoPlayNext
                && activity.channelIndex < activity.channels.size - 1
            ) {
                // Progress is saved before channelIndex moves, so it is stored for the finished
                // episode. Track, segment and resume position then restart for the next one.
                activity.saveProgress(true)
                val nextIndex = ++activity.channelIndex
                activity.trackIndex = 0
                activity.segmentIndex = 0
                activity.resumePosition = 0L
                showToast(activity, "Próximo: " + activity.channels[nextIndex].epTitle)
                activity.preparePlayback()
                return
            }
            activity.saveProgress(true)
            activity.finish()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Try the remaining stream URLs first, then retry from the first one, then show the error.
        if (activity.trackIndex < activity.streamUrls.size - 1) {
            activity.trackIndex++
            val player = activity.player
            // The player's current position is kept only for non-live items and only when it is
            // positive.
            if (player != null && !activity.isLive() && player.currentPosition > 0L) {
                activity.resumePosition = player.currentPosition
            }
            activity.preparePlayback()
            return
        }
        // Live items get three more rounds and others get one. For example, a live item with two
        // URLs tries tracks 0 and 1 in four rounds before the error shows, and each later round is
        // posted after 2 seconds.
        if (activity.segmentIndex < (if (activity.isLive()) 3 else 1)) {
            activity.segmentIndex++
            activity.trackIndex = 0
            val player = activity.player
            if (player != null && !activity.isLive() && player.currentPosition > 0L) {
                activity.resumePosition = player.currentPosition
            }
            activity.handler.postDelayed(PlayerUiTask(activity, 1), 2000L)
            return
        }
        activity.spinner.setVisibility(View.GONE)
        val errorCode = error.errorCode
        // A decoder that cannot start or a format it does not support is reported as a format
        // this device cannot play.
        val unsupportedFormat = errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED || errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED
        val title = activity.channels[activity.channelIndex].title
        // Those two codes get the format message. Every other code gets the connection
        // message. Both messages name the current title.
        activity.errorText.setText(
            if (unsupportedFormat) "Este aparelho não consegue tocar o formato de \"" + title + "\"."
            else "Não foi possível tocar \"" + title + "\" agora.\nVerifique a internet ou tente outro canal/servidor."
        )
        activity.errorBox.setVisibility(View.VISIBLE)
        (activity.errorBox.getChildAt(1) as LinearLayout).getChildAt(0).requestFocus()
    }
}
