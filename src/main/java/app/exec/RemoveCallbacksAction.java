/*
 * Callback that ignores its argument, removes the given DispatchTask from the HandlerDispatcher's
 * handler if it is still pending, and returns NoResult.VALUE.
 */
package app.exec;

import core.NoResult;

import functions.ActionCallback;

import runtime.FunctionBase;

/**
 * Remove o callback pendente do handler do {@link HandlerDispatcher}.
 */
public final class RemoveCallbacksAction extends FunctionBase implements ActionCallback {
    public final HandlerDispatcher activity;
    public final DispatchTask callback;

    public RemoveCallbacksAction(HandlerDispatcher activity, DispatchTask callback) {
        super(1);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only posts of this exact DispatchTask are removed; other queued callbacks stay.
        activity.handler.removeCallbacks(callback);
        return NoResult.VALUE;
    }
}
