package com.velvavia.app;

import android.content.Intent;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ExploreTest extends AppTestBase {
    @Test
    public void explore() {
        signIn();
        for (String kind : new String[]{"live", "movie", "series", "fav", "search"}) {
            StreamsActivity s = launch(StreamsActivity.class, new Intent(RuntimeEnvironment.getApplication(), StreamsActivity.class).putExtra("kind", kind));
            idleUntil("load", () -> !s.status.getText().toString().startsWith("Carregando"));
            System.out.println("== " + kind + ": " + screen(s));
            s.catList.measure(0, 0);
        }
        StreamsActivity s = launch(StreamsActivity.class, new Intent(RuntimeEnvironment.getApplication(), StreamsActivity.class).putExtra("kind", "movie"));
        idleUntil("load", () -> !s.status.getText().toString().startsWith("Carregando"));
        find(s, "Todos").performClick();
        idleUntil("x", () -> true);
        System.out.println("== after Todos: " + screen(s));
        s.getWindow().getDecorView().getRootView();
        s.query.setText("mar");
        idleUntil("x", () -> true);
        System.out.println("== after query: " + screen(s));
        s.grid.getChildAt(0).performLongClick();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        s.grid.getChildAt(0).performClick();
        System.out.println("next " + org.robolectric.Shadows.shadowOf(s).getNextStartedActivity());
    }
}
