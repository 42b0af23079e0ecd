/*
 * Forwards a throwable to the thread's uncaught-exception pre-handler, but only on Android API
 * levels 26 and 27; on any other level handleException does nothing. The static getter on Thread
 * is looked up by reflection once and cached in preHandler. Each later call invokes that getter,
 * and the handler it returns, if any, receives the current thread and the throwable.
 */
package app.exec;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Repassa a exceção ao pré-handler de exceções não capturadas da thread,
 * obtido por reflexão nas versões 26 e 27 do Android.
 */
public final class CrashHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public CrashHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    // Enquanto for "this", o método ainda não foi procurado; depois guarda o Method encontrado ou null.
    private volatile Object preHandler = this;

    @Override
    public final void handleException(CoroutineContext context, Throwable e) {
        Method preHandlerMethod;
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Object preHandler = this.preHandler;
            if (preHandler != this) {
                preHandlerMethod = (Method) preHandler;
            } else {
                try {
                    preHandlerMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // A method that is not both public and static counts as absent, so the later
                    // invoke with a null receiver only ever targets a static method.
                    if (!Modifier.isPublic(preHandlerMethod.getModifiers()) || !Modifier.isStatic(preHandlerMethod.getModifiers())) {
                        preHandlerMethod = null;
                    }
                } catch (Throwable th) {
                    preHandlerMethod = null;
                }
                this.preHandler = preHandlerMethod;
            }

            Object result = null;
            if (preHandlerMethod != null) {
                // Exceptions from invoking the getter reach the caller, wrapped in an
                // IllegalStateException.
                try {
                    result = preHandlerMethod.invoke(null);
                } catch (IllegalAccessException | InvocationTargetException thrown) {
                    throw new IllegalStateException(thrown);
                }
            }

            Thread.UncaughtExceptionHandler connected = null;
            // A null or non-handler result leaves connected null, and the throwable is then
            // dropped silently.
            if (result instanceof Thread.UncaughtExceptionHandler) {
                connected = (Thread.UncaughtExceptionHandler) result;
            }

            if (connected != null) {
                connected.uncaughtException(Thread.currentThread(), e);
            }
        }
    }
}
