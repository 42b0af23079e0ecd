/*
 * Drives the player screen end to end under Robolectric with the real ExoPlayer loading streams
 * from the test's server. Each test opens a channel list, a detail page or home, takes the
 * PlayerActivity intent that screen started, builds it, and then advances the main looper clock in
 * small steps so loading, retries and timeouts can progress. Every player built goes into players,
 * so the @After hook can tear down whatever is still alive. Tests that check saved progress call
 * leave(p) first and read the recents only afterwards. The stream requests the server recorded are
 * folded into file names to check the order in which URLs were tried.
 */
package com.velvavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.media3.common.Player;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ui.Item;
import app.ui.Playable;
import app.ui.RecentEntry;
import app.ui.SessionManager;
import app.util.ItemUtils;
import app.util.LocalStore;

/** Playing a channel within its list, a film and an episode, with the real ExoPlayer over the stand-in's streams. */
public class PlayerTest extends AppTestBase {
    /**
     * Controllers of every player built by player(), in build order; the list is never cleared
     * during a test, so leave has to skip controllers that are already destroyed.
     */
    private final List<ActivityController<PlayerActivity>> players = new ArrayList<>();

    @After
    public void leave() {
        // Null selects every controller, so any player a test left open is paused, stopped and
        // destroyed before the next test.
        leave(null);
    }

    /** Leaves p (null: every open player): pause, stop, destroy. */
    private void leave(PlayerActivity p) {
        // Matching is by identity with c.get(), and the isDestroyed check lets an explicit
        // leave(p) be followed by the @After pass without taking the same controller through its
        // lifecycle twice.
        for (ActivityController<PlayerActivity> c : players) if ((p == null || c.get() == p) && !c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /**
     * Takes the next intent that from started, so each call consumes one launch. If from started
     * nothing, next is null and the assertion line fails before the check.
     */
    private PlayerActivity player(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume; registering the controller here is what lets
        // leave reach it.
        players.add(Robolectric.buildActivity(PlayerActivity.class, next).setup());
        return players.get(players.size() - 1).get();
    }

    private static DetailActivity detail(Item item) {
        DetailActivity detail = launch(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("item", item.toJson().toString()));
        // The plot shows "Carregando…" until the details arrive, so any other text means the load
        // finished.
        idleUntil("the details", () -> !detail.plot.getText().toString().equals("Carregando…"));
        return detail;
    }

    private static void playUntilReady(PlayerActivity p) {
        // STATE_READY means ExoPlayer has buffered enough to play from the current position;
        // waiting through playUntil keeps the clock moving so that it can get there.
        playUntil("playback", () -> p.getPlayer().getPlaybackState() == Player.STATE_READY);
    }

    /** Lets the clock run in 100 ms steps (ExoPlayer's threads follow it) until done, or fails after 30 s. */
    private static void playUntil(String what, BooleanSupplier done) {
        // The 30 s limit is wall-clock time, not looper time, so a loop that pushes the simulated
        // clock far ahead still only fails after real time has passed.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Each pass moves simulated time by 100 ms; for example, a 2 s retry pause takes about
            // 20 passes.
            advance(Duration.ofMillis(100));
        }
    }

    private static void advance(Duration time) {
        // idleFor runs the main-looper tasks that fall due within time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        try {
            // The short real sleep gives ExoPlayer's background threads time to finish work and
            // post it to the main looper. The idle() below then runs those posts now, instead of
            // on the next step.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the icon button labelled label. */
    private static void tap(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // With FIND_VIEWS_WITH_CONTENT_DESCRIPTION the match is a case-insensitive "contains" on
        // each view's content description, not on its visible text.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Only the first match is clicked; if no view matches, get(0) throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    /** Clicks the row or card that shows view. */
    private static void click(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        // The loop above climbs from the view showing the text to its first clickable ancestor,
        // which holds the listener. With no clickable ancestor, it would reach a parent that is
        // not a View and the cast would fail.
        view.performClick();
    }

    private static void answer(int button) {
        // The button constant is one of DialogInterface's BUTTON_POSITIVE or BUTTON_NEGATIVE; the
        // dialog must already be showing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling here lets work posted by the dialog's listener, such as starting the player,
        // happen before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String playing(PlayerActivity p) {
        // Returns only the last path segment of the current media item's URI; for example, a URI
        // ending in /live/x/y/102.ts gives "102.ts".
        return p.getPlayer().getCurrentMediaItem().localConfiguration.uri.getLastPathSegment();
    }

    /** The stream files asked for, each run of repeats (ExoPlayer's own retries of a load) as one. */
    private List<String> streams() {
        List<String> out = new ArrayList<>();
        for (String path : server.streamRequests()) {
            // Keeps what follows the last '/', so query-free paths reduce to the file name.
            String file = path.substring(path.lastIndexOf('/') + 1);
            // Only adjacent repeats are folded. For example, requests 105.ts, 105.ts, 105.m3u8,
            // 105.ts give [105.ts, 105.m3u8, 105.ts], so alternating retry rounds stay countable.
            if (out.isEmpty() || !out.get(out.size() - 1).equals(file)) out.add(file);
        }
        return out;
    }

    @Test
    public void aChannelFromItsListPlaysWithThePanelZappingTheGuideAndTheAspectCycle() {
        signIn();
        StreamsActivity list = launch(StreamsActivity.class, new Intent(RuntimeEnvironment.getApplication(), StreamsActivity.class).putExtra("kind", "live"));
        idleUntil("the categories", () -> !list.status.getText().toString().startsWith("Carregando"));
        click(find(list, "Todos"));
        playUntil("the channels", () -> screen(list).contains("Canal Aurora HD"));
        click(find(list, "Canal Aurora HD"));
        PlayerActivity p = player(list);
        // The info bar gets a second text only once the guide has loaded, so a size of two means
        // the guide is in.
        idleUntil("the guide", () -> texts(p.infoBar).size() == 2);
        assertEquals("1  Canal Aurora HD", texts(p.infoBar).get(0));
        // The pattern expects a "hh:mm–hh:mm" range with the current programme, then a line for
        // the next one; (?s) lets the remainder span lines.
        assertTrue(texts(p.infoBar).get(1).matches("\\d\\d:\\d\\d–\\d\\d:\\d\\d  Sessão da Tarde\n.*  Novela: Amor de Verão\n(?s).*"));
        playUntilReady(p);
        assertEquals(View.GONE, p.spinner.getVisibility());
        // Six seconds of simulated time with no input are enough for both the info bar and the top
        // bar to hide.
        advance(Duration.ofSeconds(6));
        assertEquals(View.GONE, p.infoBar.getVisibility());
        assertEquals(View.GONE, p.topBar.getVisibility());

        // Clicking the video brings the controls back, so the "Canais" button can be found by its
        // description.
        p.playerView.performClick();
        tap(p, "Canais");
        advance(Duration.ofMillis(100));
        assertEquals(List.of("1  Canal Aurora HD", "2  Rede Horizonte", "3  Esporte Total", "4  Arena Futebol", "5  Jornal 24h"), texts(p.channelPanel));
        // The panel marks the channel being played, here the first row.
        assertTrue(p.channelPanel.getChildAt(0).isSelected());
        assertFalse(p.channelPanel.getChildAt(1).isSelected());
        p.channelPanel.getChildAt(1).performClick();
        assertEquals(View.GONE, p.channelPanel.getVisibility());
        // Rows 1 to 5 play 101.ts to 105.ts; choosing the second row closes the panel and switches
        // to 102.ts.
        assertEquals("102.ts", playing(p));
        tap(p, "Próximo canal");
        assertEquals("103.ts", playing(p));
        assertTrue(texts(p.infoBar).contains("3  Esporte Total"));
        tap(p, "Canal anterior");
        tap(p, "Canal anterior");
        // From channel 3, two steps back reach channel 1, whose stream is 101.ts.
        assertEquals("101.ts", playing(p));
        playUntilReady(p);

        p.playerView.performClick();
        // Each tap advances the aspect cycle one mode and announces it in a toast; after three
        // taps the cycle has returned to the first mode.
        for (String mode : new String[] {"esticar", "zoom", "original"}) {
            tap(p, "Proporção");
            assertEquals("Proporção: " + mode, ShadowToast.getTextOfLatestToast());
        }
        // Resize mode 0 is the player view's fit mode, so "original" maps back to fitting the
        // video in the view.
        assertEquals(0, p.playerView.getResizeMode());
        leave(p);
        // Once the player has been left, the channel it ended on heads the live recents list.
        assertEquals("Canal Aurora HD", LocalStore.recents(list, "live").get(0).item.name);
    }

    @Test
    public void aDeadStreamTriesTheOtherUrlThenRoundsTwoSecondsApartThenTheErrorBox() {
        signIn();
        DashboardActivity home = launch(DashboardActivity.class, null);
        Item dead = new Item("live", "105", "Jornal 24h", "", "3", "", "", 0L);
        // The dead channel is the only entry in its list, so no neighbour can be zapped to.
        ItemUtils.openItem(home, dead, List.of(dead));
        PlayerActivity p = player(home);
        // By the time segmentIndex reaches 1, both URLs of the first round have been requested.
        playUntil("the first round", () -> p.segmentIndex == 1);
        assertEquals(List.of("105.ts", "105.m3u8"), streams());
        int asked = server.streamRequests().size();
        advance(Duration.ofMillis(1800));
        // Rounds are 2 s apart, so 1.8 s after the first round no new request may appear.
        assertEquals("the next round waits 2 s", asked, server.streamRequests().size());
        playUntil("the error", () -> p.errorBox.getVisibility() == View.VISIBLE);
        // Four rounds of the two URLs, .ts then .m3u8, are tried before the error box is shown.
        assertEquals(List.of("105.ts", "105.m3u8", "105.ts", "105.m3u8", "105.ts", "105.m3u8", "105.ts", "105.m3u8"), streams());
        assertEquals("Não foi possível tocar \"Jornal 24h\" agora.\nVerifique a internet ou tente outro canal/servidor.", p.errorText.getText().toString());
        LinearLayout buttons = (LinearLayout) p.errorBox.getChildAt(1);
        assertEquals(List.of("Tentar de novo", "Trocar de servidor", "Fechar"), texts(buttons));
        // The retry button takes focus so that a remote's OK key chooses it.
        assertTrue(buttons.getChildAt(0).isFocused());

        buttons.getChildAt(0).performClick();
        assertEquals(View.GONE, p.errorBox.getVisibility());
        playUntil("the error again", () -> p.errorBox.getVisibility() == View.VISIBLE);
        // A retry runs four more full rounds; the rounds alternate files, so streams() keeps them
        // apart and the count goes from 8 to 16.
        assertEquals(16, streams().size());
        buttons.getChildAt(1).performClick();
        // "Trocar de servidor" opens the server list and finishes the player.
        assertEquals(ServersActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());

        // A film has one URL and one more round.
        Item film = new Item("movie", "206", "A Casa da Colina", "", "12", "mp4", "", 0L);
        // One Playable at index 0, starting at position 0.
        ItemUtils.playAt(home, List.of(new Playable("movie", "206", film.name, "mp4", film, "")), 0, 0L);
        int before = server.streamRequests().size();
        PlayerActivity f = player(home);
        playUntil("the film's first try", () -> f.segmentIndex == 1);
        int once = server.streamRequests().size() - before;
        playUntil("the film's error", () -> f.errorBox.getVisibility() == View.VISIBLE);
        // The film's single URL gets one try and one retry round, so the total request count is
        // exactly twice the first try's count.
        assertEquals(before + 2 * once, server.streamRequests().size());
        assertTrue(f.errorText.getText().toString().startsWith("Não foi possível tocar \"A Casa da Colina\" agora."));
        ((LinearLayout) f.errorBox.getChildAt(1)).getChildAt(2).performClick();
        // The third button, "Fechar", finishes the player.
        assertTrue(f.isFinishing());
        leave(f);
        // A film that never played leaves no recent entry behind.
        assertEquals(null, LocalStore.loadRecent(home, "movie", "206"));
    }

    @Test
    public void zappingAwayDuringARetryPauseDropsThatRound() {
        signIn();
        DashboardActivity home = launch(DashboardActivity.class, null);
        Item dead = new Item("live", "105", "Jornal 24h", "", "3", "", "", 0L);
        Item next = new Item("live", "101", "Canal Aurora HD", "", "1", "", "", 0L);
        // The list holds the dead channel followed by a working one, so "Próximo canal" has
        // somewhere to go.
        ItemUtils.openItem(home, dead, List.of(dead, next));
        PlayerActivity p = player(home);
        playUntil("the first round", () -> p.segmentIndex == 1);
        // The tap lands in the pause after the first round, before the next round starts.
        tap(p, "Próximo canal");
        playUntilReady(p);
        int asked = server.streamRequests().size();
        // Three seconds is past the 2 s pause, so a round still scheduled would have made new
        // requests by now.
        advance(Duration.ofSeconds(3));
        assertEquals(Player.STATE_READY, p.getPlayer().getPlaybackState());
        assertEquals(asked, server.streamRequests().size());
        // After the two URLs of the dead channel, only the new channel's stream was asked for.
        assertEquals(List.of("105.ts", "105.m3u8", "101.ts"), streams());
    }

    @Test
    public void anEpisodeEndsIntoTheNextWithAutoPlayOnAndSavesAndClosesWithItOff() {
        signIn();
        DetailActivity detail = detail(new Item("series", "301", "Cidade Alta", "", "20", "", "", 0L));
        click(find(detail, "1. Cidade Alta - T1E1 - A Mudança"));
        PlayerActivity p = player(detail);
        playUntilReady(p);
        // 2,700,000 ms is the episode's 45 minutes.
        assertEquals(2_700_000L, p.getPlayer().getDuration());

        advance(Duration.ofMinutes(45));
        // Reaching the end moves channelIndex to the next episode in the season's list and plays
        // it.
        playUntil("the next episode", () -> p.channelIndex == 1 && p.getPlayer().getPlaybackState() == Player.STATE_READY);
        assertEquals("Próximo: T1 E2 · Cidade Alta - T1E2 - O Síndico", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("3011.mp4", "3012.mp4"), streams());
        RecentEntry finished = LocalStore.loadRecent(p, "series", "301");
        // The entry saved as the first episode ended names that episode with position 0.
        assertEquals("3011 at 0", finished.epId + " at " + finished.position);

        SessionManager.autoPlayNext = false;
        // With auto-play off, the second episode's 44 minutes run out and the player closes
        // instead of loading another episode.
        advance(Duration.ofMinutes(44));
        playUntil("the end", p::isFinishing);
        assertEquals(List.of("3011.mp4", "3012.mp4"), streams());
        // The recent entry now points at the episode that was just finished.
        assertEquals("3012", LocalStore.loadRecent(p, "series", "301").epId);
    }

    @Test
    public void aFilmSavesWhereItWasLeftShowsOnHomeAndResumesOrStartsOverAsAnswered() {
        signIn();
        DetailActivity detail = detail(new Item("movie", "201", "Rota de Fuga", "", "10", "mp4", "7.2", 0L));
        detail.play.performClick();
        PlayerActivity p = player(detail);
        playUntilReady(p);
        advance(Duration.ofSeconds(90));
        leave(p);
        RecentEntry saved = LocalStore.loadRecent(detail, "movie", "201");
        // The position is stored in milliseconds; dividing by 1000 gives 90 s.
        assertEquals(90, saved.position / 1000);
        // 6,480,000 ms is the film's 108 minutes.
        assertEquals(6_480_000L, saved.duration);
        DashboardActivity home = launch(DashboardActivity.class, null);
        idleUntil("home", () -> screen(home).contains("Continuar assistindo"));
        List<String> shown = screen(home);
        // The saved film is the first title after the "Continuar assistindo" heading on home.
        assertEquals("Rota de Fuga", shown.get(shown.indexOf("Continuar assistindo") + 1));

        detail.play.performClick();
        // The dialog states the saved 90 s as 0:01:30, in h:mm:ss.
        assertEquals("Você parou em 0:01:30.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The positive answer resumes from the saved position.
        answer(DialogInterface.BUTTON_POSITIVE);
        PlayerActivity resumed = player(detail);
        playUntilReady(resumed);
        assertEquals(90, resumed.getPlayer().getCurrentPosition() / 1000);
        leave(resumed);

        detail.play.performClick();
        // The negative answer starts the film over from zero.
        answer(DialogInterface.BUTTON_NEGATIVE);
        PlayerActivity over = player(detail);
        playUntilReady(over);
        assertEquals(0, over.getPlayer().getCurrentPosition() / 1000);
    }
}
