/* Stand-in for a made-up library name: Kotlin's AbstractCoroutineContextElement. */
package context;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public abstract class ContextElement extends AbstractCoroutineContextElement {
    public ContextElement(CoroutineContext.Key<?> key) {
        super(key);
    }
}
