/*
 * Gives each Robolectric test a fresh StandInServer and a session loaded from the app's
 * preferences. startServer points SessionManager's API base and config URL at the server's base
 * URL and clears the shared catalog cache, and stopServer shuts the server down after the test.
 * The static helpers launch activities through a full ActivityController setup, follow the intent
 * one activity started, run the main looper until a condition holds, and search the visible view
 * tree for text or a text field by hint.
 */
package com.velvavia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ui.CatalogRepository;
import app.ui.SessionManager;
import standin.StandInServer;

/** Each test gets a fresh stand-in server and a new install's session, pointed at that server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() {
        // A new server per test, so no test sees another's requests or state.
        server = StandInServer.start(0);
        SessionManager.apiBase = server.baseUrl();
        SessionManager.configUrl = server.baseUrl() + "/app/config";
        SessionManager.INSTANCE.loadPrefs(RuntimeEnvironment.getApplication().getSharedPreferences("velvavia_prefs", 0));
        // The cache is static, so without this a list loaded in one test would satisfy the next.
        CatalogRepository.cache.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in through the app's own session code, as LoginTask does. */
    protected void signIn() {
        SessionManager.INSTANCE.login("demo", "demo123");
    }

    /** Runs the main looper until done holds, or fails after 10 s. */
    protected static void idleUntil(String what, BooleanSupplier done) {
        // A wall-clock deadline, since work on background threads does not advance with the
        // looper.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle runs everything already posted to the main looper; the 20 ms sleep gives other
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Passing the intent makes its extras visible to getIntent in the launched activity.
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        // setup drives the activity through create, start and resume before it is returned.
        return controller.setup().get();
    }

    /** The activity the given one started last, launched. */
    protected static Activity follow(Activity from) {
        // Robolectric removes the intent from its queue here, so a second call returns the next
        // one, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        try {
            // The class comes from the intent's component name, so the started activity's own type
            // is built.
            return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of every shown TextView under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped with its whole subtree, so texts inside a hidden
        // pane never appear.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so blank labels add no entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    protected static List<String> screen(Activity activity) {
        // The decor view spans the whole window, dialogs excepted.
        return texts(activity.getWindow().getDecorView());
    }

    /** The first shown view whose text is exactly text. */
    protected static TextView find(Activity activity, String text) {
        TextView found = findIn(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no \"" + text + "\" on screen: " + screen(activity));
        return found;
    }

    /** The shown text field whose hint is hint. */
    protected static EditText field(Activity activity, String hint) {
        // Only views returned by getTouchables are searched, so a field that cannot take touches
        // is not found.
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof EditText && hint.contentEquals(((EditText) view).getHint())) return (EditText) view;
        }
        throw new AssertionError("no field \"" + hint + "\"");
    }

    private static TextView findIn(View view, String text) {
        // The search is depth-first in child order and returns the first match, with the same
        // visibility rule as collect.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findIn(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
