/*
 * Coroutine body for kind 0, where target is a ServersActivity. invoke goes through create to get
 * a fresh instance bound to the new continuation, then runs invokeSuspend. Kind 0 returns Unit
 * whatever happens.
 */
package app.ui;

import com.velvavia.app.ServersActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ReconnectTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final int kind;
   public final Object target;

   public ReconnectTask(Object target, Continuation completion, int kind) {
      super(2, completion);
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ReconnectTask task = (ReconnectTask) this.create(scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ReconnectTask((ServersActivity) this.target, completion, 0);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      ServersActivity activity = (ServersActivity) this.target;
      String message = "Reconectando no " + SessionManager.serverName + "\u2026";
      // Shows progress at 70 with a message that names the stored server.
      activity.showProgress(70, message);
      return Unit.INSTANCE;
   }
}
