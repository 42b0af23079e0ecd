/*
 * Click listener chosen by kind; kind 5 is the home screen's loading label, which loads the
 * catalogue again after an error.
 */
package app.listener;

import android.view.View;

import com.velvavia.app.DashboardActivity;

public final class Dispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public Dispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((DashboardActivity) this.target).loadContent(true);
    }
}
