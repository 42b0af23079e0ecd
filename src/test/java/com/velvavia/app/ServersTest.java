/*
 * Covers switching servers. ServersActivity is opened from home's swap button or from More's row;
 * the test picks a row, confirms through the button and an AlertDialog, and then checks the status
 * steps, the progress bar and SessionManager's static fields. Home and More are paused while the
 * list is on top and resumed afterwards to see what they reload. Failures are forced by adding a
 * server id the API refuses and by pointing apiBase at a closed local port.
 */
package com.velvavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ui.Item;
import app.ui.Palette;
import app.ui.ServerInfo;
import app.ui.ServersCallback;
import app.ui.SessionManager;

/** Switching the account's server, from home's swap button or from More. */
public class ServersTest extends AppTestBase {
    private ServersActivity openList(DashboardActivity home) {
        home.swapButton.performClick();
        // The list is the activity that home's button started; it is ready once servers has been
        // filled.
        ServersActivity list = (ServersActivity) follow(home);
        idleUntil("the server list", () -> !list.servers.isEmpty());
        return list;
    }

    /** Picks the row, confirms "Trocar para X?" and accepts it. */
    private static void confirmSwitchTo(ServersActivity list, String name) {
        find(list, name).performClick();
        // Selecting a row puts its name into the confirm button's label.
        assertEquals("Confirmar troca para " + name, list.confirmButton.getText().toString());
        list.confirmButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Trocar para " + name + "?", shadowOf(dialog).getTitle().toString());
        // The positive button starts the switch without idling, so callers wait with idleUntil.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<String> names(List<?> items) {
        List<String> out = new ArrayList<>();
        // Each element is cast to Item, so a list holding any other type throws
        // ClassCastException.
        for (Object item : items) out.add(((Item) item).name);
        return out;
    }

    @Test
    public void switchesToTheChosenServerWithItsStepsAndHomeReloadsTheNewPanel() {
        signIn();
        // Home is built through a controller instead of launch so that it can be paused and
        // resumed around the switch.
        ActivityController<DashboardActivity> homeController = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity home = homeController.get();
        idleUntil("home's catalogue", () -> !home.movies.isEmpty());
        assertTrue(names(home.movies).contains("Rota de Fuga"));
        // Pausing home stands for it going to the background while the server list is on top.
        homeController.pause();

        ServersActivity list = openList(home);
        List<String> rows = screen(list);
        // The current server's row carries "   · atual", and the other server's row follows it.
        assertEquals("Servidor Brasil 2", rows.get(rows.indexOf("Servidor Brasil 1   · atual") + 1));
        // Each status step with its bar value; back is pressed while the switch runs.
        List<String> steps = new ArrayList<>();
        list.status.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // Each non-empty status is recorded with the bar's progress at that moment, for
                // example "25 Preparando a troca…".
                if (s.length() > 0) steps.add(list.bar.getProgress() + " " + s);
                if (list.bar.getProgress() == 70) {
                    // Pressing back when the bar hits 70 puts the back key in the middle of the
                    // switch; the expected record "stays, Trocando…" shows the list neither
                    // finishes nor changes its button then.
                    list.onBackPressed();
                    steps.add((list.isFinishing() ? "closed" : "stays") + ", " + list.confirmButton.getText());
                }
            }
        });

        confirmSwitchTo(list, "Servidor Brasil 2");
        idleUntil("the switch", list::isFinishing);
        assertEquals(List.of("25 Preparando a troca pro Servidor Brasil 2", "70 Reconectando no Servidor Brasil 2…",
                "stays, Trocando…", "100 Pronto!"), steps);
        assertEquals("Pronto! Agora você está no servidor Servidor Brasil 2.", ShadowToast.getTextOfLatestToast());
        // The new panel address is the server's base URL with /panel2.
        assertEquals(server.baseUrl() + "/panel2", SessionManager.dns);
        assertEquals("br2", SessionManager.serverId);

        homeController.resume();
        // Resuming home reloads its catalogue from the new panel, whose films differ from the old
        // one's.
        idleUntil("home's new catalogue", () -> names(home.movies).contains("Fronteira Norte"));
        assertFalse(names(home.movies).contains("Rota de Fuga"));
        assertTrue(screen(home).contains("Servidor Brasil 2"));
    }

    @Test
    public void theCurrentServerComesFirstMarkedAndCannotBeChosen() throws Exception {
        signIn();
        // The account moved to br2 elsewhere; this device still thinks it is on br1.
        SessionManager.INSTANCE.requestWithRelogin("POST", "/app/migrate", new JSONObject().put("server_id", "br2"));
        SessionManager.serverId = "br1";
        SessionManager.serverName = "Servidor Brasil 1";
        DashboardActivity home = launch(DashboardActivity.class, null);
        ServersActivity list = openList(home);

        List<String> rows = screen(list);
        // The list orders and marks rows by the server's answer, so br2 comes first as current.
        int first = rows.indexOf("Servidor Brasil 2   · atual");
        assertTrue(rows.toString(), first >= 0);
        assertEquals("Servidor Brasil 1", rows.get(first + 1));
        assertEquals("br2", SessionManager.serverId);
        // Opening the list also updates the saved server id in preferences, not only the field in
        // memory.
        assertEquals("br2", RuntimeEnvironment.getApplication().getSharedPreferences("velvavia_prefs", 0).getString("serverId", ""));

        find(list, "Servidor Brasil 2   · atual").performClick();
        // Clicking the current server selects nothing.
        assertNull(list.selectedServer);
        assertFalse(list.confirmButton.isEnabled());
        // With no selection, the confirm button stays disabled and asks for a choice.
        assertEquals("Escolha um servidor", list.confirmButton.getText().toString());
    }

    @Test
    public void aRefusalKeepsTheConfirmLabelAndNoConnectionOffersARetry() {
        signIn();
        DashboardActivity home = launch(DashboardActivity.class, null);
        ServersActivity list = openList(home);

        // The list names a server the API then refuses to move to (404).
        List<ServerInfo> servers = new ArrayList<>(list.servers);
        servers.add(new ServerInfo("br9", "Servidor Antigo", false));
        // Feeding the extended list through the list's callback puts a row for br9 on screen,
        // which the API will refuse with 404.
        new ServersCallback(list, 3).invoke(servers);
        confirmSwitchTo(list, "Servidor Antigo");
        idleUntil("the refusal", () -> !list.switching);
        assertEquals("Servidor não encontrado.", list.status.getText().toString());
        // The refusal is shown in the error colour while the selection is kept, so the same switch
        // can be confirmed again.
        assertEquals(Palette.error, list.status.getCurrentTextColor());
        assertEquals("Confirmar troca para Servidor Antigo", list.confirmButton.getText().toString());
        assertTrue(list.confirmButton.isEnabled());
        assertEquals(View.GONE, list.bar.getVisibility());
        // A refused switch leaves the server id unchanged.
        assertEquals("br1", SessionManager.serverId);

        // No connection to the account API at all.
        SessionManager.apiBase = "http://127.0.0.1:1";
        confirmSwitchTo(list, "Servidor Brasil 2");
        idleUntil("the failure", () -> !list.switching);
        assertEquals("Sem conexão. Verifique a internet e tente de novo.", list.status.getText().toString());
        assertEquals(Palette.error, list.status.getCurrentTextColor());
        // When there is no connection, the button turns into a retry button and the list stays
        // open.
        assertEquals("Tentar de novo", list.confirmButton.getText().toString());
        assertTrue(list.confirmButton.isEnabled());
        assertFalse(list.isFinishing());
        // The panel address still points at the old panel.
        assertEquals(server.baseUrl() + "/panel1", SessionManager.dns);
    }

    /** Depends on reported fix A: MoreActivity rebuilds its list in onResume. */
    @Test
    public void aSwitchStartedFromMoreLeavesMoreShowingTheNewServer() {
        signIn();
        ActivityController<MoreActivity> moreController = Robolectric.buildActivity(MoreActivity.class).setup();
        MoreActivity more = moreController.get();
        assertTrue(screen(more).contains("Servidor: Servidor Brasil 1"));
        find(more, "Trocar de servidor").performClick();
        // More is paused after its row has started the server list, as it would be with the list
        // on top.
        moreController.pause();
        ServersActivity list = (ServersActivity) follow(more);
        idleUntil("the server list", () -> !list.servers.isEmpty());
        confirmSwitchTo(list, "Servidor Brasil 2");
        idleUntil("the switch", list::isFinishing);

        moreController.resume();
        // Resuming More must show the new server's name in its row.
        assertTrue(screen(more).toString(), screen(more).contains("Servidor: Servidor Brasil 2"));
    }
}
