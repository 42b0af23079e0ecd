/*
 * Dialog button handler with two actions. Kind 0 finishes the dashboard activity and the
 * activities below it in its task, and any other kind calls the stored one-argument function with
 * 0.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.velvavia.app.DashboardActivity;

import kotlin.jvm.functions.Function1;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object data;

    public ExitDialogListener(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        Object data = this.data;
        switch(kind) {
            case 0:
                final Activity activity = (DashboardActivity) data;
                activity.finishAffinity();
                break;
            default:
                final Function1 callback = (Function1) data;
                // The argument is boxed as a Long, so the stored callback must accept one.
                callback.invoke(0L);
        }
    }
}
