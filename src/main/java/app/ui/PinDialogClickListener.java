/*
 * Handles a click on a PIN dialog: the typed text is compared exactly with the session PIN held in
 * SessionManager. On a match the stored action runs; otherwise only an incorrect-PIN toast is
 * shown.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.util.AppUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PinDialogClickListener implements DialogInterface.OnClickListener {
    public final EditText pinInput;
    public final Function0 onUnlock;
    public final BaseActivity context;

    public PinDialogClickListener(EditText editText, Function0 action, BaseActivity baseActivity) {
        this.pinInput = editText;
        this.onUnlock = action;
        this.context = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (Intrinsics.areEqual(this.pinInput.getText().toString(), SessionManager.pin)) {
            this.onUnlock.invoke();
            return;
        }
        AppUtils.showToast(this.context, "PIN incorreto.");
    }
}
