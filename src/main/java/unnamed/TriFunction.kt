/*
 * Functional interface mapping three typed arguments to one result.
 */
package unnamed

fun interface TriFunction<P0, P1, P2, R> {
    fun apply(p0: P0, p1: P1, p2: P2): R
}
