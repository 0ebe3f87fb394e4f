/*
 * Single-method interface supplying an iterator, usable as a lambda.
 */
package unnamed

fun interface IterableLike<T> {
    fun iterator(): Iterator<T>
}
