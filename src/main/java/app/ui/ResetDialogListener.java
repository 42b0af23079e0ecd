/*
 * Dialog confirm actions for the more screen. Kind 0 signs out by clearing the stored session
 * fields, and any other kind wipes an entire named preferences store.
 */
package app.ui;

import android.content.DialogInterface;

import com.velvavia.app.MoreActivity;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ResetDialogListener implements DialogInterface.OnClickListener {
    public final MoreActivity activity;
    public final int kind;

    public ResetDialogListener(MoreActivity moreActivity, int kind) {
        this.kind = kind;
        this.activity = moreActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        MoreActivity moreActivity = this.activity;
        switch (kind) {
            case 0:
                // All session fields are reset before savePrefs, so the cleared state is
                // persisted; then the catalog cache is cleared and the screen is reloaded.
                SessionManager.token = "";
                SessionManager.password = "";
                SessionManager.dns = "";
                SessionManager.serverId = "";
                SessionManager.serverName = "";
                SessionManager.packageName = "";
                SessionManager.connections = 0;
                SessionManager.expiresAt = "";
                SessionManager.migrationEnabled = false;
                SessionManager.savePrefs();
                CatalogRepository.clearCache(moreActivity);
                moreActivity.reload();
                break;
            default:
                Intrinsics.checkNotNullParameter(moreActivity, "ctx");
                // Mode 0 is private mode. Calling clear and then apply empties the whole store and
                // writes it asynchronously, so the toast can appear before the write finishes.
                moreActivity.getApplicationContext().getSharedPreferences("velvavia_store", 0).edit().clear().apply();
                AppUtils.showToast(moreActivity, "Pronto.");
                break;
        }
    }
}
