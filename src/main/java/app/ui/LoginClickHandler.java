/*
 * Function object whose three fields mean different things per kind. The one-argument invoke
 * always plays a single movie item from a given position, with owner as the activity and
 * fallbackTitle as a title override. The no-argument invoke either starts a login from two text
 * fields (kind 1) or flips a boolean setting through a getter and setter pair, then saves prefs
 * and rebuilds a list.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavia.app.LoginActivity;
import com.velvavia.app.MoreActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.util.ItemUtils;

import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LoginClickHandler implements Function1, Function0 {
   public final int kind;
   public final Object owner;
   public final Object item;
   public final Object fallbackTitle;

   public LoginClickHandler(Object owner, Object item, Object fallbackTitle, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.item = item;
      this.fallbackTitle = fallbackTitle;
   }

   @Override
   public Object invoke(Object value) {
      BaseActivity activity = (BaseActivity) this.owner;
      Item item = (Item) this.item;
      String title = (String) this.fallbackTitle;
      long at = (Long) value;
      String id = item.id;
      String name = item.name;
      // A blank override falls back to item.ext; playback starts at index 0 of a one-entry
      // playlist, at the Long position passed in.
      String shownTitle = StringsKt.isBlank(title) ? item.ext : title;
      ItemUtils.playAt(activity, ItemUtils.toPlaylist(new Playable("movie", id, name, shownTitle, item, "")), 0, at);
      return Unit.INSTANCE;
   }

   @Override
   public Object invoke() {
      int kind = this.kind;
      Object fallbackTitle = this.fallbackTitle;
      Object item = this.item;
      Object owner = this.owner;
      switch (kind) {
         case 1: {
            LoginActivity activity = (LoginActivity) owner;
            EditText userField = (EditText) item;
            EditText passField = (EditText) fallbackTitle;
            int initialStep = LoginActivity.initialStep;
            // Only the user name is trimmed; the password is kept exactly as typed, so surrounding
            // spaces count.
            String user = StringsKt.trim(userField.getText().toString()).toString();
            String pass = passField.getText().toString();
            // Clicks while busy are ignored, and busy is set before any work starts, so a quick
            // second click cannot start another login.
            if (!activity.busy) {
               if (user.length() != 0 && pass.length() != 0) {
                  activity.busy = true;
                  View errorView = activity.errorView;
                  if (errorView == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("error");
                     throw null;
                  }
                  // Hides any earlier error.
                  errorView.setVisibility(View.GONE);
                  TextView enterButton = activity.enterButton;
                  if (enterButton == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("enter");
                     throw null;
                  }
                  enterButton.setText("Entrando\u2026");
                  ArrayList steps = activity.steps;
                  if (steps == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("steps");
                     throw null;
                  }
                  // Every step the range yields is first set to state 0, then step 0 is marked with 1
                  // before LoginTask is launched in the activity's scope.
                  Iterator iterator = new IntRange(0, steps.size() - 1).iterator();
                  while (true) {
                     IntIterator stepIterator = (IntIterator) iterator;
                     if (!stepIterator.hasNext()) {
                        break;
                     }
                     activity.updateStep(stepIterator.nextInt(), 0, "");
                  }
                  activity.updateStep(0, 1, "");
                  BuildersKt.launch(activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginTask(activity, user, pass));
               } else {
                  activity.showError("Informe usu\u00e1rio e senha.");
               }
            }
            return Unit.INSTANCE;
         }
         default: {
            Function1 setter = (Function1) owner;
            Function0 getter = (Function0) item;
            MoreActivity activity = (MoreActivity) fallbackTitle;
            // The new value is the negation of the current one, so a getter returning true makes
            // the setter receive false; prefs are saved before the list is redrawn.
            setter.invoke(!(Boolean) getter.invoke());
            SessionManager.savePrefs();
            activity.rebuildList();
            return Unit.INSTANCE;
         }
      }
   }
}
