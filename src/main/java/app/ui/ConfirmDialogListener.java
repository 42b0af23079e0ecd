/*
 * Confirm-button handler for two dialogs, chosen by kind, with the view and data fields cast to
 * different types for each kind. Kind 0 reads a PIN from an edit text on the more screen and saves
 * it. Any other kind starts a switch to another server on the servers screen: it updates that
 * screen's button and progress, then launches a coroutine on the activity's scope.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavia.app.MoreActivity;
import com.velvavia.app.ServersActivity;

import app.util.AppUtils;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final Object data;
    public final int kind;
    public final KeyEvent.Callback view;

    public ConfirmDialogListener(KeyEvent.Callback callback, Object data, int kind) {
        this.kind = kind;
        this.view = callback;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        Object data = this.data;
        KeyEvent.Callback callback = this.view;
        switch (kind) {
            case 0:
                EditText editText = (EditText) callback;
                MoreActivity moreActivity = (MoreActivity) data;
                String string = editText.getText().toString();
                // An empty entry removes the PIN, and four or more characters save it; one to
                // three characters are rejected. For example, "12" shows the error toast, "" shows
                // the removal toast, and "1234" is saved.
                if (string.length() <= 0 || string.length() >= 4) {
                    SessionManager.pin = string;
                    SessionManager.savePrefs();
                    AppUtils.showToast(moreActivity, string.length() == 0 ? "PIN removido." : "PIN salvo.");
                    moreActivity.rebuildList();
                } else {
                    AppUtils.showToast(moreActivity, "O PIN precisa de pelo menos 4 números.");
                }
                break;
            default:
                ServersActivity serversActivity = (ServersActivity) callback;
                ServerInfo serverInfo = (ServerInfo) data;
                // Marks the switch as running and disables the confirm button before launching, so
                // the button cannot be pressed again while the switch is under way.
                serversActivity.switching = true;
                TextView button = serversActivity.confirmButton;
                if (button == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("confirm");
                    throw null;
                }
                button.setEnabled(false);
                TextView confirmButton = serversActivity.confirmButton;
                if (confirmButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("confirm");
                    throw null;
                }
                confirmButton.setText("Trocando…");
                serversActivity.showProgress(25, "Preparando a troca pro " + serverInfo.serverName + "");
                // The coroutine runs on the activity's scope with the default context and start
                // mode, so it is cancelled along with that scope.
                BuildersKt.launch(serversActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ServerSwitchCoroutine(serversActivity, serverInfo));
                break;
        }
    }
}
