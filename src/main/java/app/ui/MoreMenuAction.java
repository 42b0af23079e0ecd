/*
 * Menu action for the more screen, chosen by an integer code: open the servers screen, set or
 * change the PIN, clear the catalog cache, clear favorites and history, sign out, or switch the
 * stream format. The clearing and sign-out entries only open a confirmation dialog, whose positive
 * button hands the work to ResetDialogListener with its own code.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;

import com.velvavia.app.MoreActivity;
import com.velvavia.app.ServersActivity;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Runs the "more" menu entry selected by action
public final class MoreMenuAction implements Function0 {
    /**
     * Codes 0 to 5 pick fixed entries; any other value toggles the stream format.
     */
    public final int action;
    public final MoreActivity activity;

    public MoreMenuAction(MoreActivity moreActivity, int action) {
        this.action = action;
        this.activity = moreActivity;
    }

    @Override
    public final Object invoke() {
        int action = this.action;
        MoreActivity activity = this.activity;
        switch (action) {
            case 0: {
                activity.startActivity(new Intent(activity, ServersActivity.class));
                break;
            }
            case 1: {
                // With no PIN set, the PIN dialog opens at once. Otherwise requirePin is given a
                // code 3 action, which opens the same dialog.
                if (SessionManager.pin.length() == 0) {
                    activity.showPinDialog();
                } else {
                    activity.requirePin(new MoreMenuAction(activity, 3));
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Clears the cached catalog, and the toast tells the user it will be downloaded
                // again on the next screen.
                CatalogRepository.clearCache(activity);
                AppUtils.showToast(activity, "Cat\u00e1logo ser\u00e1 baixado de novo na pr\u00f3xima tela.");
                break;
            }
            case 3: {
                activity.showPinDialog();
                break;
            }
            case 4: {
                new AlertDialog.Builder(activity).setTitle("Limpar favoritos e hist\u00f3rico?")
                        .setMessage("Isso apaga favoritos, \"continuar assistindo\" e categorias trancadas deste aparelho.")
                        .setPositiveButton("Limpar", new ResetDialogListener(activity, 1)).setNegativeButton("Cancelar", null).show();
                break;
            }
            case 5: {
                // Confirming sign-out runs ResetDialogListener with code 0.
                new AlertDialog.Builder(activity).setTitle("Sair da conta?").setPositiveButton("Sair", new ResetDialogListener(activity, 0))
                        .setNegativeButton("Cancelar", null).show();
                break;
            }
            default: {
                // Toggles the stream format between HLS and TS
                SessionManager.liveFormat = SessionManager.liveFormat.equals("m3u8") ? "ts" : "m3u8";
                // The new format is saved first, then refreshMenu rebuilds the menu.
                SessionManager.savePrefs();
                activity.rebuildList();
                break;
            }
        }
        return Unit.INSTANCE;
    }

}
