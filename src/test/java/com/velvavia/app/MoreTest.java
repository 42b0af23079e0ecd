/*
 * Exercises the More screen and the bottom navigation bar on a signed-in app. It covers account
 * details, server switching, settings persisted in the "velvavia_prefs" SharedPreferences, the
 * parental PIN dialogs, sign-out, cache and store clearing, the live stream format and the
 * ask-to-resume switch. Most tests reach More through home's account button. They read results
 * from toasts, preference files, started intents and the static state in SessionManager, AppState
 * and CatalogRepository. Each setting row's label shows its current value, so finding the new
 * label after a click confirms the change.
 */
package com.velvavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Set;

import app.ui.AppState;
import app.ui.CatalogRepository;
import app.ui.Item;
import app.ui.RecentEntry;
import app.ui.SessionManager;
import app.util.ItemUtils;
import app.util.LocalStore;

/** The More screen and the navigation bar. */
public class MoreTest extends AppTestBase {
    /**
     * nav() checks every screen's bar against this exact order.
     */
    private static final String[] NAV = {"Início", "TV ao vivo", "Filmes", "Séries", "Favoritos", "Buscar", "Mais"};

    /**
     * Waits until home's movie list is filled so tests can take a film from it.
     */
    private DashboardActivity home() {
        signIn();
        DashboardActivity home = launch(DashboardActivity.class, null);
        idleUntil("home's catalogue", () -> !home.movies.isEmpty());
        return home;
    }

    private MoreActivity openMore() {
        DashboardActivity home = home();
        home.accountButton.performClick();
        return (MoreActivity) follow(home);
    }

    /** The entry of the navigation bar under the screen's content; the bar holds NAV in order. */
    private static TextView nav(Activity activity, String label) {
        // The page is the content root's first child, and the bar is the first child of the page's
        // last child, so the bar has to stay last in each screen's layout.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) ((ViewGroup) page.getChildAt(page.getChildCount() - 1)).getChildAt(0);
        assertEquals(List.of(NAV), texts(bar));
        return (TextView) bar.getChildAt(List.of(NAV).indexOf(label));
    }

    private static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

    /**
     * Idling after the click lets work posted by the button run before the test checks toasts or
     * prefs.
     */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the open dialog's field and presses its positive button. */
    private static void type(String text) {
        // The dialog's custom view is cast straight to EditText, so a dialog whose view is another
        // kind of widget throws ClassCastException here.
        AlertDialog dialog = dialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences prefs(String name) { return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0); }

    /**
     * For a class in the app's package, the short name keeps a leading dot, as in
     * ".LoginActivity".
     */
    private static String startedClass(Activity from) { return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName(); }

    @Test
    public void showsTheAccountOpensTheServerListAndFlipsAndKeepsASetting() {
        MoreActivity more = openMore();
        assertTrue(screen(more).containsAll(List.of("Usuário: demo", "Plano: Completo", "Vencimento: 2027-12-31", "Conexões: 2", "Servidor: Servidor Brasil 1")));
        find(more, "Trocar de servidor").performClick();
        assertEquals(".ServersActivity", startedClass(more));

        find(more, "Relógio de 24 horas: Sim").performClick();
        find(more, "Relógio de 24 horas: Não");
        assertFalse(prefs("velvavia_prefs").getBoolean("time24", true));
        // With time24 false, a fresh home shows a 12-hour clock: two digits, a colon, two digits,
        // a space and a non-blank suffix.
        String clock = launch(DashboardActivity.class, null).clockView.getText().toString();
        assertTrue(clock, clock.matches("\\d\\d:\\d\\d \\S+"));
    }

    @Test
    public void theNavigationBarOpensEachScreenWithItsEntryMarked() {
        DashboardActivity home = home();
        // Expected "kind" extra for each entry; Início and Mais send none, so null is expected.
        String[] kinds = {null, "live", "movie", "series", "fav", "search", null};
        assertTrue(nav(home, "Início").isSelected());
        // Starts at 1 because home already is the Início screen.
        for (int i = 1; i < NAV.length; i++) {
            nav(home, NAV[i]).performClick();
            // peekNextStartedActivity leaves the intent queued, so follow can still open it.
            assertEquals(kinds[i], shadowOf(home).peekNextStartedActivity().getStringExtra("kind"));
            Activity screen = follow(home);
            // On each screen exactly one entry, its own, is selected.
            for (String label : NAV) assertEquals(label + " on " + NAV[i], label.equals(NAV[i]), nav(screen, label).isSelected());
            nav(screen, "Início").performClick();
            assertEquals(".DashboardActivity", startedClass(screen));
            assertTrue("the screen closes on leaving it", screen.isFinishing());
        }
    }

    @Test
    public void aPinNeedsFourDigitsChangingItAsksTheOldOneAndEmptyRemovesIt() {
        MoreActivity more = openMore();
        find(more, "Controle parental: definir PIN").performClick();
        // Three digits are refused with a toast, and the PIN in memory stays empty.
        type("123");
        assertEquals("O PIN precisa de pelo menos 4 números.", ShadowToast.getTextOfLatestToast());
        assertEquals("", SessionManager.pin);

        find(more, "Controle parental: definir PIN").performClick();
        type("1234");
        assertEquals("PIN salvo.", ShadowToast.getTextOfLatestToast());
        // A valid PIN is written to prefs, and the row switches to its change-or-remove label.
        assertEquals("1234", prefs("velvavia_prefs").getString("pin", ""));

        // With a PIN set, the row first asks for the current one; a wrong entry only shows a
        // toast.
        find(more, "Controle parental: trocar ou remover o PIN").performClick();
        assertEquals("Digite o PIN", shadowOf(dialog()).getTitle().toString());
        type("9999");
        assertEquals("PIN incorreto.", ShadowToast.getTextOfLatestToast());

        find(more, "Controle parental: trocar ou remover o PIN").performClick();
        // The right PIN reopens the PIN dialog, where an empty entry removes it; the pref then
        // holds an empty string, so the default "x" is not returned.
        type("1234");
        assertEquals("PIN do controle parental", shadowOf(dialog()).getTitle().toString());
        type("");
        assertEquals("PIN removido.", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs("velvavia_prefs").getString("pin", "x"));
        find(more, "Controle parental: definir PIN");
    }

    @Test
    public void signingOutClearsTheSessionAndLeadsToSignIn() {
        MoreActivity more = openMore();
        find(more, "Sair da conta").performClick();
        assertEquals("Sair da conta?", shadowOf(dialog()).getTitle().toString());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(".LoginActivity", startedClass(more));
        assertTrue(more.isFinishing());
        // Joining the two fields checks both at once: the result is empty only when each is empty.
        assertEquals("", SessionManager.token + SessionManager.password);
        assertEquals("", prefs("velvavia_prefs").getString("token", "x"));
        assertEquals("", prefs("velvavia_prefs").getString("password", "x"));

        // Reloading the session from the cleared prefs acts like a later cold start, and home
        // finishes at once in favour of login.
        SessionManager.INSTANCE.loadPrefs(prefs("velvavia_prefs"));
        DashboardActivity again = launch(DashboardActivity.class, null);
        assertTrue(again.isFinishing());
        assertEquals(".LoginActivity", startedClass(again));
    }

    @Test
    public void clearingTheCacheDownloadsAgainAndClearingTheStoreDropsFavouritesProgressAndLocks() {
        DashboardActivity home = home();
        Item film = (Item) home.movies.get(0);
        // Seeds a favourite, a recent entry at 90_000 of 600_000 ms and a live lock set, so the
        // store clear has something to drop.
        LocalStore.toggleFavorite(home, film);
        LocalStore.saveRecent(home, new RecentEntry(film, 90_000L, 600_000L, "", "", "", 1L));
        prefs("velvavia_store").edit().putStringSet("lock|live", Set.of("1")).apply();
        home.accountButton.performClick();
        MoreActivity more = (MoreActivity) follow(home);
        // Home's load has already written catalog files under cacheDir/catalog.
        File catalog = new File(more.getCacheDir(), "catalog");
        assertTrue(catalog.list().length > 0);

        find(more, "Limpar cache do catálogo").performClick();
        assertEquals("Catálogo será baixado de novo na próxima tela.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, catalog.list().length);
        // Clearing the cache empties both the directory and the in-memory CatalogRepository.cache.
        assertTrue(CatalogRepository.cache.isEmpty());

        find(more, "Limpar favoritos e histórico").performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Pronto.", ShadowToast.getTextOfLatestToast());
        assertTrue(LocalStore.favorites(more, null).isEmpty());
        assertNull(LocalStore.loadRecent(more, "movie", film.id));
        // After confirmation the whole velvavia_store file is empty, lock sets included.
        assertTrue(prefs("velvavia_store").getAll().isEmpty());

        nav(more, "Filmes").performClick();
        StreamsActivity films = (StreamsActivity) follow(more);
        idleUntil("the films", () -> !films.getAllItems().isEmpty());
        // Opening Filmes downloads the list again and refills the directory.
        assertTrue("the list downloaded again", catalog.list().length > 0);
    }

    /** Depends on reported fix B: PlayerActivity.preparePlayback survives a stream type with no media source module. */
    @Test
    public void theLiveFormatChosenHereIsWhatTheNextChannelTriesFirst() {
        MoreActivity more = openMore();
        find(more, "Formato da TV ao vivo: TS").performClick();
        find(more, "Formato da TV ao vivo: HLS");
        // The row flips from TS to HLS, which is stored as "m3u8".
        assertEquals("m3u8", prefs("velvavia_prefs").getString("liveFormat", ""));

        nav(more, "TV ao vivo").performClick();
        StreamsActivity live = (StreamsActivity) follow(more);
        idleUntil("the channels", () -> !live.getAllItems().isEmpty());
        ItemUtils.openItem(live, live.getAllItems().get(0), live.getAllItems());
        PlayerActivity player = (PlayerActivity) follow(live);
        // For channel 101 the chosen format is tried first and TS follows as the second URL.
        assertTrue(player.getStreamUrls().toString(), player.getStreamUrls().get(0).endsWith("/101.m3u8"));
        assertTrue(player.getStreamUrls().get(1).endsWith("/101.ts"));
    }

    @Test
    public void withAskToResumeOffTheDetailsPlayGoesOnFromTheSavedPosition() {
        DashboardActivity home = home();
        Item film = (Item) home.movies.get(0);
        LocalStore.saveRecent(home, new RecentEntry(film, 90_000L, 600_000L, "", "", "", 1L));
        home.accountButton.performClick();
        MoreActivity more = (MoreActivity) follow(home);
        // Clicking the row flips askResume from its default true to false.
        find(more, "Perguntar se quer continuar de onde parou: Sim").performClick();
        assertFalse(prefs("velvavia_prefs").getBoolean("askResume", true));

        DetailActivity detail = launch(DetailActivity.class, new Intent(more, DetailActivity.class).putExtra("item", film.toJson().toString()));
        // Waits on the loaded name in detail.info instead of the plot text.
        idleUntil("the details", () -> detail.info.name != null && !detail.info.name.isEmpty());
        assertEquals("Continuar", detail.play.getText().toString());
        AlertDialog before = dialog();
        detail.play.performClick();
        // The latest dialog is the same object as before the click, so play opened no new dialog.
        assertSame("no question asked", before, dialog());
        assertEquals(".PlayerActivity", startedClass(detail));
        // Playback starts at the saved 90_000 ms, passed on through AppState.timestamp.
        assertEquals(90_000L, AppState.timestamp);
    }
}
