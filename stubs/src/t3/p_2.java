/* Stand-in for a scrambled library name: Kotlin's Function2 whose single method the first commit calls f. */
package t3;

import kotlin.jvm.functions.Function2;

public interface p_2 extends Function2<Object, Object, Object> {
    Object f(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) { return f(first, second); }
}
