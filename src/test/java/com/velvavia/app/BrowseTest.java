package com.velvavia.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.ui.CatalogRepository;
import app.ui.Item;
import app.ui.ItemCard;
import app.ui.SessionManager;

/** Browsing, category locks, favourites and search on the stand-in's panel 1, then their rules. */
public class BrowseTest extends AppTestBase {
    private StreamsActivity open(String kind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamsActivity.class).putExtra("kind", kind);
        StreamsActivity list = launch(StreamsActivity.class, intent);
        idleUntil("the " + kind + " list", () -> !list.status.getText().toString().startsWith("Carregando"));
        return list;
    }

    /** Idles, then lays the screen out tall enough for every row to exist. */
    private static void layout(StreamsActivity list) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = list.getWindow().getDecorView();
        int w = list.getResources().getDisplayMetrics().widthPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, 20_000);
    }

    /** The shown category rows as "name count", a locked one with a leading "🔒 ". */
    private static List<String> categories(StreamsActivity list) {
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.catList.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) list.catList.getChildAt(i);
            out.add((row.getChildAt(0).getVisibility() == View.VISIBLE ? "🔒 " : "")
                    + ((TextView) row.getChildAt(1)).getText() + " " + ((TextView) row.getChildAt(2)).getText());
        }
        return out;
    }

    private static LinearLayout row(StreamsActivity list, String name) {
        layout(list);
        for (int i = 0; i < list.catList.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) list.catList.getChildAt(i);
            if (name.contentEquals(((TextView) row.getChildAt(1)).getText())) return row;
        }
        throw new AssertionError("no category " + name + " in " + categories(list));
    }

    private static ItemCard card(StreamsActivity list, String name) {
        layout(list);
        for (int i = 0; i < list.grid.getChildCount(); i++) {
            ItemCard card = (ItemCard) list.grid.getChildAt(i);
            if (name.contentEquals(card.title.getText())) return card;
        }
        throw new AssertionError("no card " + name);
    }

    private static List<String> items(StreamsActivity list) {
        List<String> out = new ArrayList<>();
        for (Item item : list.getVisibleItems()) out.add(item.name);
        return out;
    }

    private static View button(StreamsActivity list, String label) {
        ArrayList<View> found = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(label, 1, found.size());
        return found.get(0);
    }

    private static void type(StreamsActivity list, String hint, String text) {
        field(list, hint).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types pin into the showing PIN dialog and presses OK. */
    private static void enterPin(String pin) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("the PIN dialog shows", dialog != null && dialog.isShowing());
        assertEquals("Digite o PIN", shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toastAfterLongPress(View view) {
        assertTrue(view.performLongClick());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void j4BrowsesFilmsByCategoryAndBackReturnsToTheCategoriesOnAPhone() {
        signIn();
        StreamsActivity list = open("movie");
        assertEquals(asList("Todos 6", "Favoritos 0", "Vistos recentemente 0", "Ação 2", "Comédia 2", "Drama 2"), categories(list));
        assertEquals(View.GONE, list.itemPane.getVisibility());
        type(list, "Buscar nas categorias", "come");
        assertEquals(asList("Comédia 2"), categories(list));

        row(list, "Comédia").performClick();
        assertEquals(View.GONE, list.catPane.getVisibility());
        assertEquals(asList("Férias Trocadas", "Casamento às Avessas"), items(list));
        type(list, "Buscar nesta lista…", "AVESSAS");
        assertEquals(asList("Casamento às Avessas"), items(list));

        list.onBackPressed();
        assertEquals(View.VISIBLE, list.catPane.getVisibility());
        assertEquals(View.GONE, list.itemPane.getVisibility());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void j5LocksAndUnlocksACategoryBehindThePin() {
        signIn();
        StreamsActivity list = open("movie");
        assertEquals("Pra trancar categorias, defina um PIN em Mais → Controle parental.", toastAfterLongPress(row(list, "Ação")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        SessionManager.pin = "1234";
        SessionManager.INSTANCE.savePrefs();
        row(list, "Ação").performLongClick();
        enterPin("4321");
        assertEquals("PIN incorreto.", ShadowToast.getTextOfLatestToast());
        row(list, "Ação").performLongClick();
        enterPin("1234");
        assertEquals("\"Ação\" trancada: só abre com o PIN.", ShadowToast.getTextOfLatestToast());
        idleUntil("the locked list", () -> categories(list).contains("🔒 Ação 2"));
        assertEquals("Todos 4", categories(list).get(0));

        row(list, "Ação").performClick();
        assertEquals("\u0000all", list.selectedCategory);
        enterPin("1234");
        assertEquals(asList("Rota de Fuga", "O Último Resgate"), items(list));

        list.onBackPressed();
        row(list, "Ação").performLongClick();
        enterPin("1234");
        assertEquals("\"Ação\" destrancada.", ShadowToast.getTextOfLatestToast());
        idleUntil("the unlocked list", () -> categories(list).contains("Ação 2"));
        assertEquals("Todos 6", categories(list).get(0));
    }

    @Test
    public void j6LongPressTogglesAFavouriteAndFavoritosGroupsThemByKind() {
        signIn();
        StreamsActivity films = open("movie");
        row(films, "Todos").performClick();
        type(films, "Buscar nesta lista…", "mares");
        assertEquals("Adicionado aos favoritos.", toastAfterLongPress(card(films, "Marés do Sul")));
        assertEquals(View.VISIBLE, card(films, "Marés do Sul").favoriteIcon.getVisibility());
        assertEquals("Removido dos favoritos.", toastAfterLongPress(card(films, "Marés do Sul")));
        assertEquals(View.GONE, card(films, "Marés do Sul").favoriteIcon.getVisibility());

        StreamsActivity none = open("fav");
        assertEquals("live", none.selectedCategory);
        assertEquals("Nenhum favorito aqui ainda. Segure OK (ou toque e segure) num canal ou filme pra favoritar.", none.status.getText().toString());

        card(films, "Marés do Sul").performLongClick();
        StreamsActivity favourites = open("fav");
        assertEquals(asList("TV ao vivo 0", "Filmes 1", "Séries 0"), categories(favourites));
        assertEquals("movie", favourites.selectedCategory);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void j7SearchesAllThreeKindsFromTwoLetters() {
        signIn();
        StreamsActivity search = open("search");
        type(search, "Buscar canal, filme ou série…", "f ");
        assertEquals("Digite pelo menos 2 letras pra buscar.", search.status.getText().toString());
        assertEquals(asList(), items(search));

        type(search, "Buscar canal, filme ou série…", "FU");
        assertEquals(asList("TV ao vivo 5", "Filmes 6", "Séries 3"), categories(search));
        assertEquals(asList("Arena Futebol"), items(search));
        row(search, "Filmes").performClick();
        assertEquals(asList("Rota de Fuga"), items(search));
        row(search, "Séries").performClick();
        assertEquals(asList("Sertão Profundo"), items(search));
    }

    @Test
    public void j7OnAPhoneListsTheMatchesOfEveryKindAndAFilmOpensItsDetail() {
        signIn();
        StreamsActivity search = open("search");
        type(search, "Buscar canal, filme ou série…", "f");
        assertEquals("Digite pelo menos 2 letras pra buscar.", search.status.getText().toString());
        type(search, "Buscar canal, filme ou série…", "fu");
        assertEquals(View.GONE, search.catPane.getVisibility());
        assertEquals(asList("Arena Futebol", "Rota de Fuga", "Sertão Profundo"), items(search));
        card(search, "Rota de Fuga").performClick();
        assertEquals(DetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnreachablePanelShowsTheErrorAndATapRetries() {
        signIn();
        String panel = SessionManager.dns;
        SessionManager.dns = "http://127.0.0.1:1/panel1";
        StreamsActivity list = open("series");
        assertEquals("Sem conexão com o servidor. Tente de novo.\nToque aqui pra tentar de novo.", list.status.getText().toString());
        assertEquals(View.VISIBLE, list.itemPane.getVisibility());

        SessionManager.dns = panel;
        list.status.performClick();
        idleUntil("the retried load", () -> list.getAllItems().size() == 3);
        assertEquals(View.GONE, list.status.getVisibility());
        assertEquals(asList("Cidade Alta", "Turma do Quintal", "Sertão Profundo"), items(list));
    }

    @Test
    public void atualizarListaReloadsFromThePanelPastTheCache() {
        signIn();
        StreamsActivity list = open("live");
        // What the app holds in memory goes stale: one channel is left there.
        ((List<?>) CatalogRepository.cache.get(CatalogRepository.buildCacheKey("items_live"))).subList(1, 5).clear();
        list.loadItems(false);
        idleUntil("the cached list", () -> categories(list).get(0).equals("Todos 1"));

        button(list, "Atualizar lista").performClick();
        idleUntil("the panel's list", () -> categories(list).get(0).equals("Todos 5"));
        assertEquals(asList("Todos 5", "Favoritos 0", "Vistos recentemente 0", "Abertos 2", "Esportes 2", "Notícias 1"), categories(list));
    }

    @Test
    public void lockedCategoriesLeaveTodosAndItsCountAndASelectedOneFallsBackToTodos() {
        signIn();
        StreamsActivity list = open("live");
        row(list, "Esportes").performClick();
        RuntimeEnvironment.getApplication().getSharedPreferences("velvavia_store", 0).edit()
                .putStringSet("lock|live", new HashSet<>(asList("2", "3"))).commit();
        list.loadItems(false);
        idleUntil("the reload", () -> "\u0000all".equals(list.selectedCategory));
        assertEquals(asList("Canal Aurora HD", "Rede Horizonte"), items(list));
        list.onBackPressed();
        assertEquals(asList("Todos 2", "Favoritos 0", "Vistos recentemente 0", "Abertos 2", "🔒 Esportes 2", "🔒 Notícias 1"), categories(list));
    }

    @Test
    public void filtersIgnoreCaseAndAccents() {
        signIn();
        StreamsActivity list = open("live");
        type(list, "Buscar nas categorias", "NOTICIAS");
        assertEquals(asList("Notícias 1"), categories(list));
        type(list, "Buscar nesta lista…", "  horizônte ");
        assertEquals(asList("Rede Horizonte"), items(list));
    }

    @Test
    public void theSortCyclesServerOrderAToZAndNewestFirstWithAToast() {
        signIn();
        StreamsActivity list = open("movie");
        List<String> server = asList("Rota de Fuga", "O Último Resgate", "Férias Trocadas", "Casamento às Avessas", "Marés do Sul", "A Casa da Colina");
        assertEquals(server, items(list));
        button(list, "Ordenar").performClick();
        assertEquals("Ordem: A–Z", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("A Casa da Colina", "Casamento às Avessas", "Férias Trocadas", "Marés do Sul", "O Último Resgate", "Rota de Fuga"), items(list));
        button(list, "Ordenar").performClick();
        assertEquals("Ordem: mais novos primeiro", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Marés do Sul", "Férias Trocadas", "O Último Resgate", "Rota de Fuga", "Casamento às Avessas", "A Casa da Colina"), items(list));
        button(list, "Ordenar").performClick();
        assertEquals("Ordem: padrão do servidor", ShadowToast.getTextOfLatestToast());
        assertEquals(server, items(list));
    }
}
