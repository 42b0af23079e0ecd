/*
 * onCreate reads the entries, start index and start position from AppState. It stacks the video,
 * spinner, top bar, info bar, channel panel and error box in one FrameLayout, creates the
 * ExoPlayer with its listener, and starts preparePlayback. channelIndex, trackIndex, segmentIndex
 * and resumePosition are public fields, so the helper objects given this activity
 * (PlayerEventListener, PlayerActionHandler, PlayerUiTask) can read and change them before calling
 * back into preparePlayback or switchChannel. handler carries the delayed hiding of the bars, and
 * switchChannel and onDestroy clear it. Progress is saved through saveProgress on a channel switch
 * and on stop.
 */
package com.velvavia.app

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.AppState
import app.ui.BaseActivity
import app.ui.EntryInfoCoroutine
import app.ui.Epg
import app.ui.ItemAdapter
import app.ui.Palette
import app.ui.Playable
import app.ui.PlayerActionHandler
import app.ui.PlayerEventListener
import app.ui.PlayerUiTask
import app.ui.RecentEntry
import app.ui.SessionManager
import app.util.LocalStore
import app.util.createButtonWithOptions
import app.util.createIconButton
import app.util.createLabel
import app.util.createLinearParams
import app.util.createRoundedDrawable
import app.util.createTextView
import app.util.dpToPx
import lambdas.ActionLambda
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Plays AppState's playlist from its index and position: live channels with zapping and a channel
 * panel, films, and episodes one after another. PlayerEventListener tries the other stream URL,
 * then more rounds, then shows the error box.
 */
class PlayerActivity : BaseActivity() {
    /**
     * Never empty once onCreate gets past its check; all index lookups below rely on that.
     */
    @JvmField
    var channels: List<Playable> = emptyList()
    /**
     * Starts at AppState.pageIndex; switchChannel keeps it within 0 until channels.size.
     */
    @JvmField
    var channelIndex = 0
    /** Which of streamUrls is playing. */
    @JvmField
    var trackIndex = 0
    /** How many retry rounds over streamUrls have run. */
    @JvmField
    var segmentIndex = 0
    /**
     * Milliseconds to start the next media item at; a channel switch resets it to 0.
     */
    @JvmField
    var resumePosition = 0L
    /** The aspect step: 0 original, 1 stretched, 2 zoomed. */
    @JvmField
    var pendingCount = 0
    /**
     * Rebuilt by each preparePlayback: two URLs for a live entry and one otherwise, so trackIndex
     * may only reach 1 for live.
     */
    var streamUrls: List<String> = emptyList()
    /**
     * Null before creation and after onDestroy, so the ?. calls do nothing then.
     */
    var player: ExoPlayer? = null
    /**
     * Runs on the main looper, so tasks posted here may touch the views.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * One shared instance, so removeCallbacks in showInfoBar can cancel the hide that is already
     * pending.
     */
    private val hideBars = PlayerUiTask(this, 0)
    lateinit var playerView: PlayerView
    lateinit var spinner: ProgressBar
    lateinit var errorBox: LinearLayout
    lateinit var errorText: TextView
    lateinit var infoBar: View
    lateinit var topBar: View
    lateinit var channelPanel: RecyclerView
    private lateinit var titleView: TextView
    private lateinit var infoTitle: TextView
    private lateinit var guideText: TextView

    fun isLive(): Boolean = channels[channelIndex].kind == "live"

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isLoggedIn()) return
        // The cast is unchecked; a list of another element type would fail only when an element is
        // read.
        channels = AppState.items as List<Playable>
        // Leaves before any player or view exists; onStop, onDestroy and onBackPressed cope with
        // that state.
        if (channels.isEmpty()) {
            finish()
            return
        }
        channelIndex = AppState.pageIndex
        resumePosition = AppState.timestamp
        val live = isLive()
        playerView = PlayerView(this).apply {
            // The built-in controls are off; a tap on the video shows this screen's own bars
            // instead.
            useController = false
            setOnClickListener { showInfoBar() }
        }
        spinner = ProgressBar(this)
        titleView = createTextView(this, "", 16f, Palette.textPrimary, true, 1)
        topBar = LinearLayout(this).apply {
            gravity = 16
            setBackgroundColor(Color.parseColor("#B30a0a12"))
            setPadding(dpToPx(8), dpToPx(8), dpToPx(12), dpToPx(8))
            // Each icon's number tells PlayerActionHandler which action to run; the first icon's
            // left margin is zeroed so it sits flush with the padding.
            addView(icon("M20,11H7.83l5.59,-5.59L12,4l-8,8 8,8 1.41,-1.41L7.83,13H20v-2z", "Voltar", 10).apply { (layoutParams as LinearLayout.LayoutParams).leftMargin = 0 })
            addView(titleView, LinearLayout.LayoutParams(0, -2, 1f).apply { leftMargin = dpToPx(12) })
            // Channel zapping and the channel list exist only when playback starts on a live
            // entry.
            if (live) {
                addView(icon("M7.41,15.41L12,10.83l4.59,4.58L18,14l-6,-6 -6,6z", "Canal anterior", 5))
                addView(icon("M3,13h2v-2H3v2zM3,17h2v-2H3v2zM3,9h2V7H3v2zM7,13h14v-2H7v2zM7,17h14v-2H7v2zM7,7v2h14V7H7z", "Canais", 6))
                addView(icon("M7.41,8.59L12,13.17l4.59,-4.58L18,10l-6,6 -6,-6z", "Próximo canal", 4))
            }
            addView(icon("M11,7h2v2h-2zM11,11h2v6h-2zM12,2C6.48,2 2,6.48 2,12s4.48,10 10,10 10,-4.48 10,-10S17.52,2 12,2z", "Informações", 7))
            addView(icon("M19,12h-2v3h-3v2h5v-5zM7,9h3V7H5v5h2V9zM21,3H3c-1.1,0 -2,0.9 -2,2v14c0,1.1 0.9,2 2,2h18c1.1,0 2,-0.9 2,-2V5c0,-1.1 -0.9,-2 -2,-2zM21,19H3V5h18v14z", "Proporção", 11))
        }
        infoTitle = createTextView(this, "", 15f, Palette.textPrimary, true, 2)
        guideText = createLabel(this, "", 13f, Palette.textSecondary, false, 0)
        infoBar = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#B30a0a12"))
            setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(16))
            addView(infoTitle)
            addView(guideText, createLinearParams(-1, -2).apply { topMargin = dpToPx(6) })
        }
        channelPanel = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@PlayerActivity)
            // Both adapter callbacks use the same handler mode.
            adapter = ItemAdapter(PlayerActionHandler(this@PlayerActivity, 0), PlayerActionHandler(this@PlayerActivity, 0)).apply { setItems(channels) }
            setBackgroundColor(Color.parseColor("#E60a0a12"))
            // 8 is View.GONE; setChannelPanelVisible shows it.
            visibility = 8
        }
        errorText = createLabel(this, "", 15f, Palette.textPrimary, false, 0).apply { gravity = 17 }
        val errorButtons = LinearLayout(this).apply {
            gravity = 17
            addView(createButtonWithOptions(this@PlayerActivity, "Tentar de novo", null, PlayerActionHandler(this@PlayerActivity, 1), 0))
            addView(createButtonWithOptions(this@PlayerActivity, "Trocar de servidor", null, PlayerActionHandler(this@PlayerActivity, 2), 0), margin())
            addView(createButtonWithOptions(this@PlayerActivity, "Fechar", null, PlayerActionHandler(this@PlayerActivity, 3), 0), margin())
        }
        errorBox = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = 17
            background = createRoundedDrawable(dpToPx(16), Palette.bg, Palette.overlay, dpToPx(1))
            setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20))
            addView(errorText, createLinearParams(-1, -2).apply { bottomMargin = dpToPx(16) })
            addView(errorButtons)
            visibility = 8
        }
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(playerView, FrameLayout.LayoutParams(-1, -1))
            addView(spinner, FrameLayout.LayoutParams(-2, -2, 17))
            addView(topBar, FrameLayout.LayoutParams(-1, -2, 48))
            addView(infoBar, FrameLayout.LayoutParams(-1, -2, 80))
            // 280 dp wide on the left edge, pushed 56 dp down so it starts below the top bar.
            addView(channelPanel, FrameLayout.LayoutParams(dpToPx(280), -1, 3).apply { topMargin = dpToPx(56) })
            addView(errorBox, FrameLayout.LayoutParams(-1, -2, 17).apply { setMargins(dpToPx(24), 0, dpToPx(24), 0) })
        })
        // The listener is attached before preparePlayback, so errors from the first load reach it.
        player = ExoPlayer.Builder(this).build().also {
            it.addListener(PlayerEventListener(this))
            playerView.player = it
        }
        preparePlayback()
    }

    private fun icon(path: String, label: String, mode: Int) = createIconButton(this, path, label, PlayerActionHandler(this, mode))

    private fun margin() = createLinearParams(-2, -2).apply { leftMargin = dpToPx(10) }

    /** Plays streamUrls[trackIndex] of the current entry: live in the chosen format first, then the other. */
    fun preparePlayback() {
        val current = channels[channelIndex]
        // For live, the chosen format comes first: with liveFormat "ts" the list is ["ts URL",
        // "m3u8 URL"].
        streamUrls = if (isLive()) {
            val other = if (SessionManager.liveFormat == "m3u8") "ts" else "m3u8"
            listOf(SessionManager.liveFormat, other).map { SessionManager.buildStreamUrl("live", current.id, it) }
        } else {
            // A film or episode has one URL, built with the entry's own extension.
            listOf(SessionManager.buildStreamUrl(current.kind, current.id, current.extension))
        }
        // Hides any previous error and shows the spinner before the new load starts.
        errorBox.visibility = 8
        spinner.visibility = 0
        titleView.text = titleOf(current)
        // Redraws the panel rows after the current channel changes.
        channelPanel.adapter?.notifyDataSetChanged()
        player?.run {
            // The start position is in milliseconds, so a saved 90,000 resumes at 1:30.
            setMediaItem(MediaItem.fromUri(streamUrls[trackIndex]), resumePosition)
            prepare()
            playWhenReady = true
        }
        showInfoBar()
    }

    private fun titleOf(entry: Playable): String = when {
        // The channel number is 1-based: the entry at index 0 shows as "1  name". indexOf finds
        // the first equal entry.
        entry.kind == "live" -> "${channels.indexOf(entry) + 1}  ${entry.title}"
        // An episode shows as "show · episode title".
        entry.epTitle.isNotEmpty() -> entry.item.name + " · " + entry.epTitle
        else -> entry.item.name.orEmpty()
    }

    /**
     * Saves where the current entry stands for "Continuar assistindo"; a finished one starts over next
     * time. A film or episode that never got as far as its duration (it failed) keeps what was saved.
     */
    fun saveProgress(finished: Boolean) {
        val playing = player ?: return
        val current = channels[channelIndex]
        val live = isLive()
        // ExoPlayer reports an unknown duration as a negative value, which is clamped to 0 so the
        // check below skips the save.
        val duration = if (live) 0L else playing.duration.coerceAtLeast(0L)
        if (!live && duration == 0L) return
        // Live entries always store position and duration 0; a finished film stores 0 so it starts
        // over.
        val position = if (live || finished) 0L else playing.currentPosition
        // Only a series entry stores its id as the episode id.
        val episodeId = if (current.kind == "series") current.id else ""
        LocalStore.saveRecent(this, RecentEntry(current.item, position, duration, episodeId, current.epTitle, current.extension, System.currentTimeMillis()))
    }

    /** Moves delta entries along the list, wrapping at its ends; the old entry's pending retry round is dropped. */
    fun switchChannel(delta: Int) {
        // Saved before the index moves, so the progress belongs to the entry being left.
        saveProgress(false)
        // floorMod wraps both ways: with 5 channels, index 0 and delta -1 gives 4, and index 4
        // with delta 1 gives 0.
        channelIndex = Math.floorMod(channelIndex + delta, channels.size)
        trackIndex = 0
        segmentIndex = 0
        resumePosition = 0L
        // Clears every pending task, including hideBars; preparePlayback's showInfoBar posts a new
        // one.
        handler.removeCallbacksAndMessages(null)
        preparePlayback()
    }

    fun setChannelPanelVisible(visible: Boolean) {
        channelPanel.visibility = if (visible) 0 else 8
        if (visible) {
            // Scrolls to the current channel so the panel opens on it.
            channelPanel.scrollToPosition(channelIndex)
            // Posted, so the task runs after the messages already queued, such as the pending
            // layout.
            channelPanel.post(PlayerUiTask(this, 2))
        }
    }

    /** Shows the bars with the title and, for a channel, its guide; they hide again after 6 s. */
    fun showInfoBar() {
        val current = channels[channelIndex]
        infoTitle.text = titleOf(current)
        // Cleared first so the previous channel's guide never shows under the new title.
        guideText.text = ""
        infoBar.visibility = 0
        topBar.visibility = 0
        if (isLive()) {
            // ActionLambda kind 23 takes its default case and ignores its argument. The result is
            // used only if the same entry is still current, since the load can finish after a
            // switch.
            launchLogin(EntryInfoCoroutine(current), ActionLambda(23)) { result ->
                if (channels[channelIndex] == current) guideText.text = guideLines(result as List<*>)
            }
        }
        // Removing before posting restarts the 6 s on every call, so only one hide is ever
        // pending.
        handler.removeCallbacks(hideBars)
        handler.postDelayed(hideBars, 6000L)
    }

    private fun guideLines(entries: List<*>): String {
        // The pattern follows the 24-hour setting: "HH:mm" gives 21:00, while "hh:mm a" gives
        // 09:00 PM.
        val format = SimpleDateFormat(if (SessionManager.time24) "HH:mm" else "hh:mm a", Locale.getDefault())
        return entries.filterIsInstance<Epg>().joinToString("\n") {
            // start and end are seconds and Date wants milliseconds: 3,600 becomes 3,600,000.
            format.format(Date(it.start * 1000)) + "–" + format.format(Date(it.end * 1000)) + "  " + it.title
        }.ifEmpty { "Sem guia de programação para este canal." }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The isInitialized check covers an activity that finished in onCreate before the panel
        // existed.
        if (this::channelPanel.isInitialized && channelPanel.visibility == 0) {
            setChannelPanelVisible(false)
            return
        }
        super.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        // With no player, the comparison is still true and saveProgress returns at its own null
        // check.
        if (player?.playbackState != Player.STATE_ENDED) saveProgress(false)
    }

    override fun onDestroy() {
        // Pending tasks go first, so none of them runs against a released player.
        handler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        super.onDestroy()
    }
}
