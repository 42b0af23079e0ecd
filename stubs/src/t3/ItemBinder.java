/* Stand-in for a made-up library name: Kotlin's Function3 (view, item, position) whose method the first commit calls bind. */
package t3;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public interface ItemBinder extends Function3 {
    void bind(Object view, Object item, Integer position);

    @Override
    default Object invoke(Object view, Object item, Object position) {
        bind(view, item, (Integer) position);
        return Unit.INSTANCE;
    }
}
