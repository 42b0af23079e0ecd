/*
 * Adapts a stored no-argument function into a view click listener, so a click on the view runs
 * that function; the kind code is kept alongside it, and every kind value leads to the same
 * invoke.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ClickDispatcher implements View.OnClickListener {

    public final Function0 target;
    public final int kind;

    public ClickDispatcher(Function0 action, int kind) {
        this.kind = kind;
        this.target = action;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Function0 action = this.target;
        switch (kind) {
            case 0:
                action.invoke();
                return;
            case 1:
                action.invoke();
                return;
            default:
                action.invoke();
                return;
        }
    }
}
