/* Stand-in for a scrambled library name: Kotlin's Function1 whose single method the first commit calls b_3. */
package t3;

import kotlin.jvm.functions.Function1;

public interface l_2 extends Function1 {
    Object b_3(Object value);

    @Override
    default Object invoke(Object value) { return b_3(value); }
}
