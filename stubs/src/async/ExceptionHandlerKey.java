/* Stand-in for a made-up library name: the key of kotlinx.coroutines' CoroutineExceptionHandler. */
package async;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ExceptionHandlerKey {
    public static final CoroutineExceptionHandler.Key INSTANCE = CoroutineExceptionHandler.Key;
}
