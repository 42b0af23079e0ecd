/* Stand-in for a scrambled library name the first commit calls inline: Kotlin's Unit. */
package j3;

import kotlin.Unit;

public final class h_2 {
    public static final Unit c = Unit.INSTANCE;
}
