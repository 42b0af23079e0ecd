/*
 * Drives the detail screen of a film and of a series inside a Robolectric-run app that is signed
 * in against the test server. The screen is reached either from home's hero button or by launching
 * it with an item serialized as JSON under the "item" extra. Each test waits until the plot leaves
 * its loading text, then reads the meta line, plot, credits, season tabs and episode rows, and
 * clicks favourite, trailer or play. It then checks the toast, the started intent and the Playable
 * left in AppState. Recent entries saved to LocalStore decide which season opens and what the play
 * button says.
 */
package com.velvavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ui.AppState;
import app.ui.Item;
import app.ui.Playable;
import app.ui.RecentEntry;
import app.ui.SessionManager;
import app.util.LocalStore;

/** The detail screen of a film and of a series. */
public class DetailTest extends AppTestBase {
    /**
     * Waiting on the plot works because it shows "Carregando…" until the load ends, and a failed
     * load replaces that text too, as the last test shows.
     */
    private static DetailActivity open(Item item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("item", item.toJson().toString());
        DetailActivity detail = launch(DetailActivity.class, intent);
        idleUntil("the details", () -> !detail.plot.getText().toString().equals("Carregando…"));
        return detail;
    }

    /**
     * Builds a series item from just an id and a name; the other text fields stay blank and the
     * last value is zero.
     */
    private static Item series(String id, String name) {
        return new Item("series", id, name, "", "20", "", "", 0L);
    }

    @Test
    public void aFilmFromHomeShowsItsDetailsRelatedFilmsAndPlays() {
        signIn();
        DashboardActivity home = launch(DashboardActivity.class, null);
        // Waits for the loading text to clear and for the hero to get a label, so the click below
        // lands on a filled hero.
        idleUntil("the catalogue", () -> home.loadingView.getText().length() == 0 && home.heroButton.getText().length() > 0);
        home.heroButton.performClick();
        DetailActivity detail = (DetailActivity) follow(home);
        idleUntil("the details", () -> !detail.plot.getText().toString().equals("Carregando…"));

        // The hero starts on film 205, which HomeTest also expects first in the new-films row.
        assertEquals("Marés do Sul", detail.item.name);
        // The meta line joins year, runtime, rating and genre, each separated by two spaces, a dot
        // and two spaces; blank parts are dropped, as
        // blankDetailsAreDroppedAndTheListRatingStandsIn shows.
        assertEquals("2024  ·  02:05:00  ·  ★ 8.1  ·  Drama", detail.meta.getText().toString());
        assertEquals("Uma pescadora luta para manter a vila onde nasceu.", detail.plot.getText().toString());
        assertEquals("Direção: Nina Farias\nElenco: Lúcia Ramos, Marcos Dias", detail.credits.getText().toString());
        assertEquals(View.VISIBLE, detail.trailer.getVisibility());
        List<String> shown = screen(detail);
        // The first related title comes right after the row header in the screen's text order.
        assertEquals("A Casa da Colina", shown.get(shown.indexOf("Você também pode gostar") + 1));

        detail.fav.performClick();
        assertEquals("Adicionado aos favoritos.", ShadowToast.getTextOfLatestToast());
        assertEquals("Favorito ✓", detail.fav.getText().toString());

        // getNextStartedActivity consumes the queued intent, so the play check below sees the
        // player and not the trailer link.
        detail.trailer.performClick();
        assertEquals("https://www.youtube.com/watch?v=Lm6dQ1vRt8E", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.play.performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Playing a film puts it at index 0 of AppState.items as a Playable that carries its id
        // and its extension.
        Playable playing = (Playable) AppState.items.get(0);
        assertEquals("205", playing.id);
        assertEquals("mp4", playing.extension);
    }

    @Test
    public void aSeriesShowsSeasonTabsItsEpisodesAndPlaysOne() {
        signIn();
        DetailActivity detail = open(series("301", "Cidade Alta"));
        List<String> shown = screen(detail);
        assertTrue(shown.contains("Temporada 2"));
        // With nothing watched, the first season tab is the selected one.
        assertTrue(find(detail, "Temporada 1").isSelected());
        assertTrue(shown.contains("1. Cidade Alta - T1E1 - A Mudança"));

        find(detail, "Temporada 2").performClick();
        // Switching tabs shows season 2's rows; the click then goes to the label's parent row,
        // which is what starts playback.
        assertTrue(screen(detail).contains("1. Cidade Alta - T2E1 - De Volta"));
        ((View) find(detail, "1. Cidade Alta - T2E1 - De Volta").getParent()).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // For an episode, AppState.items is read at pageIndex, and epTitle puts the season and
        // episode tag before the episode name.
        Playable episode = (Playable) AppState.items.get(AppState.pageIndex);
        assertEquals("3021", episode.id);
        assertEquals("T2 E1 · Cidade Alta - T2E1 - De Volta", episode.epTitle);
    }

    @Test
    public void theWatchedEpisodePicksTheSeasonMarksItsRowAndLabelsPlayFromTenSeconds() {
        signIn();
        Item series = series("301", "Cidade Alta");
        // The saved entry places the series at 9_999 ms of 2_700_000 ms (45 min) on episode 3021.
        LocalStore.saveRecent(RuntimeEnvironment.getApplication(),
                new RecentEntry(series, 9_999L, 2_700_000L, "3021", "T2 E1 · Cidade Alta - T2E1 - De Volta", "mp4", 1L));
        DetailActivity detail = open(series);
        // The saved episode id selects season 2 and marks its row with "· assistindo", even though
        // the position is under ten seconds.
        assertEquals(2, detail.selectedSeason);
        assertTrue(screen(detail).contains("1. Cidade Alta - T2E1 - De Volta   · assistindo"));
        // At 9_999 ms the button still reads plain "Assistir".
        assertEquals("Assistir", detail.play.getText().toString());

        // Saving exactly 10_000 ms and re-reading through updatePlayLabel turns the label into
        // "Continuar" plus the season and episode tag.
        LocalStore.saveRecent(detail, new RecentEntry(series, 10_000L, 2_700_000L, "3021", "T2 E1 · Cidade Alta - T2E1 - De Volta", "mp4", 2L));
        detail.updatePlayLabel();
        assertEquals("Continuar T2 E1", detail.play.getText().toString());
    }

    @Test
    public void blankDetailsAreDroppedAndTheListRatingStandsIn() {
        signIn();
        // Film 206 has a blank rating and gets no year, runtime or genre, so meta is empty, the
        // plot falls back to a fixed sentence and the trailer button is gone.
        DetailActivity bare = open(new Item("movie", "206", "A Casa da Colina", "", "12", "mp4", "", 0L));
        assertEquals("", bare.meta.getText().toString());
        assertEquals("Sem sinopse disponível.", bare.plot.getText().toString());
        assertEquals(View.GONE, bare.trailer.getVisibility());

        // Film 202 carries 6.8 from the list, and that value fills the star slot of the meta line.
        DetailActivity rated = open(new Item("movie", "202", "O Último Resgate", "", "10", "mp4", "6.8", 0L));
        assertEquals("2024  ·  01:55:00  ·  ★ 6.8  ·  Ação", rated.meta.getText().toString());
    }

    @Test
    public void aSeriesWithoutEpisodesSaysSoAndAnUnreachablePanelHidesPlay() {
        signIn();
        // Series 303 has no episodes on the test server, so a notice stands where the rows would
        // be.
        DetailActivity empty = open(series("303", "Sertão Profundo"));
        assertTrue(screen(empty).contains("Esta série não tem episódios disponíveis."));

        // Nothing is expected to answer on port 1 of the loopback address, so the load fails: the
        // plot shows the offline message, play is hidden and no season tabs are built.
        SessionManager.dns = "http://127.0.0.1:1";
        DetailActivity failed = open(series("301", "Cidade Alta"));
        assertEquals("Sem conexão. Verifique a internet e tente de novo.", failed.plot.getText().toString());
        assertEquals(View.GONE, failed.play.getVisibility());
        assertFalse(screen(failed).contains("Temporada 1"));
    }
}
