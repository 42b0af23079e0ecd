/*
 * Coroutine body with two unrelated jobs chosen by kind, where target is a ServersActivity for
 * kind 0 and a p2.f_2 for any other kind. invoke goes through create to get a fresh instance bound
 * to the new continuation, then runs invokeSuspend. Kind 0 returns Unit whatever happens, and
 * other kinds return the body's own result.
 */
package app.ui;

import com.velvavia.app.ServersActivity;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ReconnectTask extends SuspendLambda implements Function2 {
   public final int kind;
   public final Object target;

   public ReconnectTask(Object target, Continuation completion, int kind) {
      super(2, completion);
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      switch (this.kind) {
         case 0: {
            ReconnectTask task = (ReconnectTask) this.create(scope, (Continuation) completion);
            Unit unit = Unit.INSTANCE;
            task.invokeSuspend(unit);
            return unit;
         }
         default:
            return ((ReconnectTask) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      switch (this.kind) {
         case 0:
            return new ReconnectTask((ServersActivity) this.target, completion, 0);
         default:
            return new ReconnectTask((p2.f_2) this.target, completion, 1);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch (this.kind) {
         case 0: {
            android.support.v4.media.session.b_2.Z(result);
            ServersActivity activity = (ServersActivity) this.target;
            String message = "Reconectando no " + SessionManager.serverName + "\u2026";
            int defaultValue = ServersActivity.defaultValue;
            // Shows progress at 70 with a message that names the stored server.
            activity.showProgress(70, message);
            return Unit.INSTANCE;
         }
         default: {
            android.support.v4.media.session.b_2.Z(result);
            p2.f_2 owner = (p2.f_2) this.target;
            // All checks and calls run while holding the owner's monitor, so they do not
            // interleave with other code synchronising on the same object.
            synchronized (owner) {
               // Nothing runs unless s is true and t is false. An IOException from x() only sets u
               // and does not stop the second step, where z() runs once p reaches 2000; an
               // IOException from z() sets v and replaces q.
               if (!owner.s || owner.t) {
                  return Unit.INSTANCE;
               }

               try {
                  // lets the IOException handler compile when the call declares no checked exception
                  if (false) {
                     throw (IOException) null;
                  }
                  owner.x();
               } catch (IOException e) {
                  owner.u = true;
               }

               try {
                  if (false) {
                     throw (IOException) null;
                  }
                  if (owner.p >= 2000) {
                     owner.z();
                  }
               } catch (IOException e) {
                  owner.v = true;
                  owner.q = u4.v_2.a(new u4.f_2());
               }
            }
            return Unit.INSTANCE;
         }
      }
   }
}
