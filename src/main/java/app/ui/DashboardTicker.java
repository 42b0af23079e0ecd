/*
 * Periodic Runnable for the dashboard that reschedules itself on the activity's handler. Kind 0
 * rotates the hero feed item every 8 seconds, and any other kind rewrites the clock every 20
 * seconds.
 */
package app.ui;

import android.widget.TextView;

import com.velvavia.app.DashboardActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DashboardTicker implements Runnable {
   public final int kind;
   public final DashboardActivity dashboard;

   public DashboardTicker(DashboardActivity dashboard, int kind) {
      this.kind = kind;
      this.dashboard = dashboard;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            DashboardActivity dashboard = this.dashboard;
            if (((List) dashboard.feedItems).size() > 1) {
               // The index wraps around, so with 3 items an index of 2 moves to 0; with one item
               // or none it stays put, but the tick is still rescheduled.
               dashboard.heroIndex = (dashboard.heroIndex + 1) % ((List) dashboard.feedItems).size();
               dashboard.updateHero();
            }
            dashboard.handler.postDelayed(this, 8000L);
            return;
         }
         default: {
            DashboardActivity dashboard = this.dashboard;
            TextView clockView = dashboard.clockView;
            if (clockView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("clock");
               throw null;
            }
            // Uses 24-hour format when SessionManager.timeFormat is set, otherwise 12-hour with an
            // AM/PM marker, in the default locale.
            clockView.setText(new SimpleDateFormat(SessionManager.time24 ? "HH:mm" : "hh:mm a", Locale.getDefault()).format(new Date()));
            dashboard.handler.postDelayed(this, 20000L);
            return;
         }
      }
   }
}
