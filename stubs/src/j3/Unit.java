/* Stand-in for a made-up library name: Kotlin's Unit. */
package j3;

public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;
}
