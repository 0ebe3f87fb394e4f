/*
 * Copies a collection into an array by walking its iterator and treats `size` only as a first
 * guess. If the iterator yields more elements than `size`, the array grows by about half each time
 * it fills. If it yields fewer, the result is trimmed. One variant always allocates; the other
 * fills a caller's buffer when it is large enough. Both are exposed to Java as `toArray`.
 */
package unnamed

val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0)

@JvmName("toArray")
fun Collection<*>.toArray(): Array<Any?> {
    var result: Array<Any?>
    val size = size
    // A zero size returns the shared zero-length array without touching the iterator.
    if (size == 0) return EMPTY_ARRAY
    val it = iterator()
    if (!it.hasNext()) return EMPTY_ARRAY
    result = arrayOfNulls(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            // check if we can be done
            if (!it.hasNext()) return result
            // grow the array to suit more elements
            val newSize = (3 * i + 1).ushr(1)
            // The new length is (3*i+1)>>>1, so for i = 10 it is 15. If that overflows and is not
            // above i, the length jumps to Int.MAX_VALUE - 2. If i is already that large, an
            // OutOfMemoryError is thrown.
            result = result.copyOf(if (newSize > i) newSize else if (i < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2 else throw OutOfMemoryError())
        } else {
            // The iterator ended before the array filled, so the array is trimmed to what was
            // read. For example, size 5 with 3 elements yielded gives copyOf(3).
            if (!it.hasNext()) return result.copyOf(i)
        }
    }
}

@JvmName("toArray")
public fun Collection<*>.toArrayWithBuffer(buffer: Array<Any?>?): Array<Any?> {
    // A null buffer is rejected before the collection is read.
    if (buffer == null) throw NullPointerException()
    var result: Array<Any?>
    val size = size
    if (size == 0) {
        // For an empty collection the buffer comes back unchanged, except that a null is written
        // into its first slot when it has one.
        if (!buffer.isEmpty()) buffer[0] = null
        return buffer
    }
    val it = iterator()
    if (!it.hasNext()) {
        if (!buffer.isEmpty()) buffer[0] = null
        return buffer
    }
    // The caller's buffer is reused when size fits. Otherwise a new array of the buffer's runtime
    // component type and length `size` is made by reflection, so the result keeps the buffer's
    // element type.
    result = if (size <= buffer.size) buffer else java.lang.reflect.Array.newInstance(buffer.javaClass.componentType!!, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            // check if we can be done
            if (!it.hasNext()) return result
            // grow the array to suit more elements
            val newSize = (3 * i + 1).ushr(1)
            result = result.copyOf(if (newSize > i) newSize else if (i < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2 else throw OutOfMemoryError())
        } else {
            if (!it.hasNext()) {
                // When the buffer was only partly filled, the slot right after the last element is
                // set to null and the buffer is returned untrimmed. Slots beyond that one keep
                // their old contents.
                if (result === buffer) {
                    buffer[i] = null
                    return buffer
                }
                result = result.copyOf(i)
                return result
            }
        }
    }
}
