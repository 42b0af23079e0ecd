/* Stand-in for a made-up library name: Kotlin's Function0. */
package t3;

import kotlin.jvm.functions.Function0;

public interface Action extends Function0 {
}
