package app.ui;

import android.view.View;

import com.velvavia.app.MoreActivity;

public final class ClickDispatcher implements View.OnClickListener {

    public final t3.a_2 target;
    public final int kind;

    public ClickDispatcher(t3.a_2 action, int kind) {
        this.kind = kind;
        this.target = action;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        t3.a_2 action = this.target;
        switch (kind) {
            case 0:
                int i = MoreActivity.defaultValue;
                action.n();
                return;
            case 1:
                action.n();
                return;
            default:
                action.n();
                return;
        }
    }
}
