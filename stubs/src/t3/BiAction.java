/* Stand-in for a made-up library name: Kotlin's Function2. */
package t3;

import kotlin.jvm.functions.Function2;

public interface BiAction extends Function2<Object, Object, Object> {
}
