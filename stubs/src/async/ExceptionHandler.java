/* Stand-in for a made-up library name: kotlinx.coroutines' CoroutineExceptionHandler, handing the context form on to handleException(Throwable). */
package async;

import java.lang.reflect.InvocationTargetException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public interface ExceptionHandler extends CoroutineExceptionHandler {
    void handleException(Throwable e) throws IllegalAccessException, InvocationTargetException;

    @Override
    default void handleException(CoroutineContext context, Throwable exception) {
        try {
            handleException(exception);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
