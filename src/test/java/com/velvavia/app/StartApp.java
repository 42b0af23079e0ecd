package com.velvavia.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import coil.util.CoilUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.StandInServer;

/**
 * The start: the stand-in server, then the launcher activity under Robolectric, the app's host here.
 * It shows the first screen (target/start-1.png and its texts); given a user and password it signs
 * in on that screen and shows home as well (target/start-2.png).
 * mvn -B -q test-compile exec:java@start [-Dstart.user=demo -Dstart.password=demo123]
 */
public final class StartApp {
    public static void main(String[] args) {
        StandInServer server = StandInServer.start(0);
        System.setProperty("velvavia.api", server.baseUrl());
        System.setProperty("velvavia.config", server.baseUrl() + "/app/config");
        System.out.println("Stand-in server: " + server.baseUrl());
        Result result = JUnitCore.runClasses(Screens.class);
        server.stop();
        result.getFailures().forEach(failure -> System.out.println("FAILED: " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screens {
        @Test
        public void show() throws IOException {
            Activity shown = AppTestBase.launch(DashboardActivity.class, null);
            if (shown.isFinishing()) shown = AppTestBase.follow(shown);
            show(shown, 1);
            String user = System.getProperty("start.user");
            if (user != null && shown instanceof LoginActivity) {
                LoginActivity login = (LoginActivity) shown;
                AppTestBase.field(login, "Usuário").setText(user);
                AppTestBase.field(login, "Senha").setText(System.getProperty("start.password"));
                login.enterButton.performClick();
                AppTestBase.idleUntil("sign-in", () -> login.isFinishing() || !login.busy);
                if (!login.isFinishing()) throw new AssertionError(login.errorView.getText().toString());
                DashboardActivity home = (DashboardActivity) AppTestBase.follow(login);
                AppTestBase.idleUntil("the catalogue", () -> home.loadingView.getText().length() == 0);
                show(home, 2);
            }
        }

        private static void show(Activity activity, int number) throws IOException {
            View root = activity.getWindow().getDecorView();
            AppTestBase.idleUntil("images", () -> imagesDone(root));
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target", "start-" + number + ".png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + number + ": " + activity.getClass().getSimpleName() + " (" + file + ")");
            for (String text : AppTestBase.screen(activity)) System.out.println("  " + text);
        }

        /** Whether every image that coil was asked for under view has been set or has failed. */
        private static boolean imagesDone(View view) {
            if (view.getTag(coil.base.R.id.coil_request_manager) != null && CoilUtils.result(view) == null) return false;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (!imagesDone(((ViewGroup) view).getChildAt(i))) return false;
            }
            return true;
        }
    }
}
