/*
 * Deferred step on a screen, chosen by kind; kind 6 moves focus to a streams screen's category
 * list once its categories are loaded.
 */
package app.tasks;

import com.velvavia.app.StreamsActivity;

public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActivityRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((StreamsActivity) this.target).catList.requestFocus();
    }
}
