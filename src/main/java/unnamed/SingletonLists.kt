/*
 * Wraps Collections.singletonList, so the result is a fixed-size, unmodifiable List holding
 * exactly the one element, which may be null.
 */
package unnamed

inline fun <T> singletonList(element: T): List<T> = java.util.Collections.singletonList(element)
