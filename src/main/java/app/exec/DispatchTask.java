/*
 * Wraps one of two jobs in a Runnable, chosen by mode. Mode 0 resumes a suspended task on its
 * HandlerDispatcher. Mode 1 drains a BoundedDispatcher's queue in batches and dispatches itself
 * again on the target dispatcher when asked to yield.
 */
package app.exec;

import async.Dispatcher;
import async.Launcher;
import async.SuspendedTask;

import context.EmptyContext;

import dispatch.BoundedDispatcher;

/**
 * Retoma uma task suspensa no {@link HandlerDispatcher} (modo 0) ou executa as tasks
 * da fila de um {@link BoundedDispatcher} (modo 1).
 */
public final class DispatchTask implements Runnable {
    /**
     * Holds the next task to run. In mode 1 it is overwritten with each polled task, so a
     * re-dispatched instance starts with the first task not yet run.
     */
    public Runnable r_value;
    public final Dispatcher owner;
    public final int mode;

    public DispatchTask(BoundedDispatcher owner, Runnable task) {
        this.mode = 1;
        this.owner = owner;
        this.r_value = task;
    }

    public DispatchTask(SuspendedTask<?> task, HandlerDispatcher owner) {
        this.mode = 0;
        this.r_value = task;
        this.owner = owner;
    }


    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((SuspendedTask<?>) this.r_value).resumeOn((HandlerDispatcher) this.owner);
                break;
            // Any mode other than 0 takes this path, so owner must then be a BoundedDispatcher.
            default:

                final BoundedDispatcher dispatcher = (BoundedDispatcher) this.owner;
                final Dispatcher queue = dispatcher.target;

                // Após 16 tasks seguidas, devolve a vez se o dispatcher pedir.
                int i = 0;
                do {
                    try {
                        this.r_value.run();
                    } catch (Throwable e) {
                        // A failing task is reported and does not stop the loop.
                        Launcher.reportError(EmptyContext.INSTANCE, e);
                    }
                    Runnable eventTask = dispatcher.pollTask();
                    if (eventTask == null) {
                        return;
                    }
                    this.r_value = eventTask;
                } while (++i < 16 || !queue.shouldYield());
                queue.dispatch(dispatcher, this);
                return;
        }
    }
}
