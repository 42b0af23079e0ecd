/*
 * Editor action listener for the login screen, tied to one LoginActivity, that turns the
 * keyboard's done action into a click on the activity's enter button.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velvavia.app.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginActivity activity;

    public LoginEditorActionListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    // The "done" IME action presses the enter button
    @Override
    public final boolean onEditorAction(TextView v, int id, KeyEvent event) {
        // Any other action id returns false, so the default editor handling proceeds.
        if (id != 6) {
            int step = LoginActivity.initialStep;
            return false;
        }
        View view = this.activity.enterButton;
        if (view != null) {
            view.performClick();
            return true;
        }
        // If the enter button has not been assigned yet, this throws an uninitialized-property
        // exception naming enter instead of returning.
        Intrinsics.throwUninitializedPropertyAccessException("enter");
        throw null;
    }
}
