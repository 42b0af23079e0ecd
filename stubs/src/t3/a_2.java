/* Stand-in for a scrambled library name: Kotlin's Function0 whose single method the first commit calls n. */
package t3;

import kotlin.jvm.functions.Function0;

public interface a_2 extends Function0 {
    Object n();

    @Override
    default Object invoke() { return n(); }
}
