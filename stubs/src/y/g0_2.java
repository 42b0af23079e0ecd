/* Stand-in for a scrambled media3 type named only by a no-op callback of y.n0_2. */
package y;

public final class g0_2 {
}
