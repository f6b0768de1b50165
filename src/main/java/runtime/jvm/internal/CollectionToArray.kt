package runtime.jvm.internal

private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)

private const val MAX_ARRAY_SIZE: Int = Int.MAX_VALUE - 2

/**
 * Returns an array containing all elements of [collection].
 *
 * The returned array preserves the element order of the collection.
 */
public fun toArray(collection: Collection<*>): Array<Any?> {
    // The size is only a hint, because the collection may change while it is iterated. The loop
    // trusts hasNext, growing or trimming the array as needed.
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // More elements arrived than size reported.
            result = result.copyOf(expandedCapacity(i))
        } else if (!iterator.hasNext()) {
            // Fewer elements than size were found, so the array is trimmed to the i filled slots.
            return result.copyOf(i)
        }
    }
}

/**
 * Copies all elements of [collection] into [array] if they fit, otherwise into a new array
 * of the same component type. When [array] is larger, the slot after the last element is set to null.
 */
public fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // A null right after the last element marks the end for callers that know the collection
        // holds no nulls.
        if (array.size > 0) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result: Array<Any?> =
            if (size <= array.size) array
            else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            result = result.copyOf(expandedCapacity(i))
        } else if (!iterator.hasNext()) {
            // The caller's array is reused and not trimmed, so the end is marked with a null
            // instead.
            if (result === array) {
                array[i] = null
                return array
            }
            return result.copyOf(i)
        }
    }
}

// Grows by about 1.5x; when that overflows, falls back to the largest allowed array size.
private fun expandedCapacity(oldSize: Int): Int {
    // ushr reads the product as unsigned, so growth holds up to about 1.43 billion, e.g. 10 gives
    // (31 ushr 1) = 15.
    val newSize = (oldSize * 3 + 1) ushr 1
    if (newSize > oldSize) return newSize
    // Already at the limit, so the array cannot grow.
    if (oldSize >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
    return MAX_ARRAY_SIZE
}
