/*
 * Signs in through LoginActivity's form and checks what SessionManager's static fields hold
 * afterwards. It then clears the in-memory session to act as a new process and expects home to
 * restore it from storage. It also checks that empty fields and a wrong password leave the form
 * usable.
 */
package com.velvavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;

import app.ui.SessionManager;

/** Signing in from a new install, staying signed in, and the errors the form checks. */
public class SignInTest extends AppTestBase {
    private LoginActivity openSignIn() {
        DashboardActivity first = launch(DashboardActivity.class, null);
        // Home finishes at once when no one is signed in and starts the sign-in screen.
        assertTrue("a signed-out start leaves home", first.isFinishing());
        return (LoginActivity) follow(first);
    }

    @Test
    public void signsInLandsOnHomeAndStaysSignedInAfterARestart() {
        LoginActivity login = openSignIn();
        field(login, "Usuário").setText("demo");
        field(login, "Senha").setText("demo123");
        login.enterButton.performClick();
        idleUntil("sign-in", login::isFinishing);
        assertTrue(screen(login).contains("✓  Abrindo o catálogo"));
        assertEquals(server.baseUrl() + "/panel1", SessionManager.dns);
        assertEquals("Servidor Brasil 1", SessionManager.serverName);
        assertEquals("Completo", SessionManager.packageName);
        assertEquals(2, SessionManager.connections);
        assertTrue(SessionManager.migrationEnabled);
        assertTrue(follow(login) instanceof DashboardActivity);

        // A new process starts with nothing in memory and reads the saved session.
        String token = SessionManager.token;
        // Clearing prefs, token and dns leaves only the saved session for home to read back.
        SessionManager.prefs = null;
        SessionManager.token = "";
        SessionManager.dns = "";
        DashboardActivity again = launch(DashboardActivity.class, null);
        assertFalse(again.isFinishing());
        // Home restores the same token that sign-in produced.
        assertEquals(token, SessionManager.token);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowTheirErrorsAndLeaveEntrarUsable() {
        LoginActivity login = openSignIn();
        // Pressing the keyboard's done action on the password field submits the form; the empty
        // fields are caught before any request, so busy stays false.
        field(login, "Senha").onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Informe usuário e senha.", login.errorView.getText().toString());
        assertFalse(login.busy);

        field(login, "Usuário").setText("demo");
        field(login, "Senha").setText("errada");
        login.enterButton.performClick();
        // The wrong password needs a round trip to the API, so the test waits until busy clears.
        idleUntil("the API's error", () -> !login.busy);
        assertEquals("Usuário ou senha incorretos.", login.errorView.getText().toString());
        assertEquals(View.VISIBLE, login.errorView.getVisibility());
        assertEquals("Entrar", login.enterButton.getText().toString());
        // A refused sign-in stores no token.
        assertEquals("", SessionManager.token);
        assertFalse(login.isFinishing());
    }
}
