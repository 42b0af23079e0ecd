/*
 * Thread factory that gives every created thread the same name and the daemon flag fixed at
 * construction; a null name makes newThread throw before any thread is created.
 */
package app.threading;

import java.util.concurrent.ThreadFactory;

import kotlin.jvm.internal.Intrinsics;

public final class NamedDaemonThreadFactory implements ThreadFactory {
   public final String threadName;
   public final boolean daemon;

   public NamedDaemonThreadFactory(String threadName, boolean daemon) {
      this.threadName = threadName;
      this.daemon = daemon;
   }

   @Override
   public final Thread newThread(Runnable r) {
      String name = this.threadName;
      Intrinsics.checkNotNullParameter(name, "$name");
      Thread thread = new Thread(r, name);
      thread.setDaemon(this.daemon);
      return thread;
   }
}
