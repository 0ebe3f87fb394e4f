/*
 * A single-method functional interface, callable with invoke syntax, that takes four untyped
 * arguments and returns an untyped result.
 */
package unnamed

fun interface FourArgFunction {

    operator fun invoke(id: Any?, path: Any?, width: Any?, height: Any?): Any?
}
