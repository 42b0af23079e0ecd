/*
 * Checks the home dashboard against the test server. It covers the hero and the rows built from
 * new titles, recent entries and favourites, the timed hero rotation, the config read at start
 * that can block the app or show a banner, and the retry after a failed load. openHome waits until
 * the loading text is cleared and feedItems, the hero entries, holds something. Tests then read
 * screen text, hero fields and started intents. Some tests seed LocalStore and call buildRows,
 * which rebuilds the rows on the open activity without a relaunch.
 */
package com.velvavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import app.ui.Item;
import app.ui.RecentEntry;
import app.ui.SessionManager;
import app.util.LocalStore;
import kotlin.Pair;

/** Home's hero and rows, and the app config read at start. */
public class HomeTest extends AppTestBase {
    private DashboardActivity openHome() {
        DashboardActivity home = launch(DashboardActivity.class, null);
        idleUntil("the catalogue", () -> home.loadingView.getText().length() == 0 && ((List) home.feedItems).size() > 0);
        return home;
    }

    /**
     * Builds a film item in which only the id and name vary between calls.
     */
    private static Item film(String id, String name) {
        return new Item("movie", id, name, "", "10", "mp4", "7.2", 0L);
    }

    @Test
    public void homeShowsNewTitlesRotatesTheHeroAndOpensACard() {
        signIn();
        DashboardActivity home = openHome();
        List<String> shown = screen(home);
        assertTrue(shown.contains("NOVO NO CATÁLOGO"));
        int films = shown.indexOf("Filmes adicionados recentemente");
        // Rows list titles newest first, so 205 comes before 203.
        assertEquals("newest first", "Marés do Sul", shown.get(films + 1));
        assertEquals("Férias Trocadas", shown.get(films + 2));
        assertTrue(shown.contains("Séries adicionadas recentemente"));
        // With no recent entries stored, the resume row is absent.
        assertFalse(shown.contains("Continuar assistindo"));

        String first = home.heroTitle.getText().toString();
        // Advancing the main looper by eight seconds lets the rotation fire exactly once:
        // heroIndex goes from 0 to 1 and the title changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, home.heroIndex);
        assertFalse(first.equals(home.heroTitle.getText().toString()));

        home.heroButton.performClick();
        assertEquals(DetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void watchedAndFavouriteTitlesGetTheirRowsAndTheHeroResumesOnce() throws Exception {
        signIn();
        DashboardActivity home = openHome();
        Item newest = film("205", "Marés do Sul");
        // 3_000_000 − 600_000 = 2_400_000 ms left, which is shown below as "Faltam 40 min"; the
        // channel entry with zero position feeds the recent-channels row.
        LocalStore.saveRecent(home, new RecentEntry(newest, 600_000L, 3_000_000L, "", "", "mp4", 1L));
        Item channel = new Item("live", "101", "Canal Aurora HD", "", "1", "", "", 0L);
        LocalStore.saveRecent(home, new RecentEntry(channel, 0L, 0L, "", "", "", 2L));
        LocalStore.toggleFavorite(home, film("203", "Férias Trocadas"));
        home.buildRows();

        List<String> shown = screen(home);
        assertTrue(shown.contains("Continuar assistindo"));
        assertTrue(shown.contains("Canais vistos recentemente"));
        assertTrue(shown.contains("Favoritos"));
        assertEquals("CONTINUAR ASSISTINDO", home.heroChip.getText().toString());
        assertEquals("Faltam 40 min", home.heroSub.getText().toString());
        // Film 205 is both the newest and the resumed film; counting Pairs whose Item has id 205
        // checks that it appears only once.
        long heroes = ((List<?>) home.feedItems).stream().filter(p -> ((Item) ((Pair) p).getFirst()).id.equals("205")).count();
        assertEquals("a resumed film that is also new is a hero once", 1, heroes);
    }

    @Test
    public void aNewerMinimumVersionBlocksTheAppAndTheBannerShows() {
        // The arguments are the banner text, the migration flag and the minimum version; per the
        // test name, 2.1 is newer than the installed app, so the gate appears.
        server.setConfig("Manutenção às 3h", true, "2.1");
        signIn();
        DashboardActivity home = openHome();
        // The config can land after home has loaded, so the test waits separately for the dialog.
        idleUntil("the config", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Atualize o VelvaVia", shadowOf(dialog).getTitle().toString());
        // The gate can't be dismissed: it isn't cancelable and its negative button is hidden,
        // which leaves only the positive button, and that finishes the activity.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Aviso   Manutenção às 3h", home.bannerStrip.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("leaving the app", home::isFinishing);
    }

    @Test
    public void anEqualOrOlderMinimumVersionAndMigrationOffLeaveNoGateAndNoSwapButton() {
        // A minimum of 2.0.4 is not newer than the installed app, and migration is off; an empty
        // banner text leaves the strip hidden.
        server.setConfig("", false, "2.0.4");
        signIn();
        DashboardActivity home = openHome();
        // migrationEnabled turning false is taken as the sign that the config was applied.
        idleUntil("the config", () -> !SessionManager.migrationEnabled);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, home.bannerStrip.getVisibility());
        assertEquals(View.GONE, home.swapButton.getVisibility());
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsAgain() {
        signIn();
        // The panel address is kept so it can be put back before the retry.
        String panel = SessionManager.dns;
        SessionManager.dns = "http://127.0.0.1:1";
        DashboardActivity home = launch(DashboardActivity.class, null);
        idleUntil("the error", () -> home.loadingView.getText().toString().endsWith("Toque aqui pra tentar de novo."));
        assertEquals("Sem conexão com o servidor. Tente de novo.  Toque aqui pra tentar de novo.", home.loadingView.getText().toString());
        SessionManager.dns = panel;
        // With the real address restored, clicking the loading view loads again; the text clears
        // and the rows appear.
        home.loadingView.performClick();
        idleUntil("the catalogue", () -> home.loadingView.getText().length() == 0);
        assertTrue(screen(home).contains("Filmes adicionados recentemente"));
    }
}
