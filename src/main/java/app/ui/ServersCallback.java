/*
 * Function object for the server screen, where kind chooses the action. With one argument, kind 2
 * shows an error string in the status view. Any other kind applies a loaded server list: it stores
 * the list, syncs SessionManager with the entry flagged current and refreshes the screen. With no
 * argument, kind 0 asks the user to confirm switching to the selected server, and any other kind
 * closes the activity; neither does anything while a switch is in progress.
 */
package app.ui;

import android.app.AlertDialog;
import android.widget.TextView;

import com.velvavia.app.ServersActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ServersCallback implements Function0, Function1 {
   public final int kind;
   public final ServersActivity activity;

   public ServersCallback(ServersActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public Object invoke(Object value) {
      int kind = this.kind;
      Object found = null;
      ServersActivity activity = this.activity;
      switch (kind) {
         case 2: {
            String msg = (String) value;
            Intrinsics.checkNotNullParameter(msg, "msg");
            TextView status = activity.status;
            // status is a late-initialised view, so a null here throws
            // UninitializedPropertyAccessException instead of failing silently.
            if (status == null) {
               Intrinsics.throwUninitializedPropertyAccessException("status");
               throw null;
            }
            status.setText(msg);
            TextView statusView = activity.status;
            if (statusView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("status");
               throw null;
            }
            statusView.setTextColor(Palette.error);
            break;
         }
         default: {
            List result = (List) value;
            Intrinsics.checkNotNullParameter(result, "result");
            activity.servers = result;
            Iterator iterator = result.iterator();
            // Only the first entry with current set is used; for [A, B(current), C(current)] B is
            // chosen.
            while (iterator.hasNext()) {
               Object element = iterator.next();
               if (((ServerInfo) element).current) {
                  found = element;
                  break;
               }
            }

            ServerInfo server = (ServerInfo) found;
            if (server != null) {
               String serverId = server.serverId;
               // Prefs are written only when the current server id differs from the stored one, so
               // repeated loads of the same list do not rewrite them.
               if (!serverId.equals(SessionManager.serverId)) {
                  SessionManager.serverId = serverId;
                  SessionManager.serverName = server.serverName;
                  SessionManager.savePrefs();
               }
            }

            activity.refreshServers();
            break;
         }
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object invoke() {
      switch (this.kind) {
         case 0: {
            ServersActivity activity = this.activity;
            ServerInfo server = activity.selectedServer;
            // No dialog appears when nothing is selected or a switch is already running;
            // confirming hands the server to ConfirmDialogListener with kind 1.
            if (server != null && !activity.switching) {
               new AlertDialog.Builder(activity)
                  .setTitle("Trocar para " + server.serverName + "?")
                  .setMessage("Seu acesso continua o mesmo, s\u00f3 muda o servidor.")
                  .setPositiveButton("Trocar", new ConfirmDialogListener(activity, server, 1))
                  .setNegativeButton("Cancelar", null)
                  .show();
            }
            return Unit.INSTANCE;
         }
         default: {
            ServersActivity activity = this.activity;
            if (!activity.switching) {
               activity.finish();
            }
            return Unit.INSTANCE;
         }
      }
   }
}
