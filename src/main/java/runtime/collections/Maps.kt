package runtime.collections

/**
 * One shared instance serves every K and V. It holds no entries, so no value of a wrong type is
 * ever read through it.
 */
@Suppress("UNCHECKED_CAST")
public fun <K, V> emptyMap(): Map<K, V> = EmptyMap as Map<K, V>

/**
 * Returns a map with the specified contents, given as a list of pairs
 * where the first value is the key and the second is the value.
 *
 * If multiple pairs have the same key, the resulting map will contain the value from the last of those pairs.
 *
 * Entries of the map are iterated in the order they were specified.
 * Without pairs, the shared empty map is returned.
 */
public fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> =
        if (pairs.size > 0)
            /**
             * LinkedHashMap keeps the order in which the pairs were given.
             */
            pairs.toMap(LinkedHashMap<K, V>(pairs.size.mapCapacity()))
        else emptyMap()

public fun <K, V, M : MutableMap<in K, in V>> Array<out Pair<K, V>>.toMap(destination: M): M {
    destination.putAll(this)
    return destination
}

public fun <K, V> MutableMap<in K, in V>.putAll(pairs: Array<out Pair<K, V>>) {
    // A repeated key overwrites the earlier value but keeps its first position, e.g.
    // (a,1),(b,2),(a,3) gives a=3, b=2.
    for ((k, v) in pairs) {
        put(k, v)
    }
}

/**
 * The read-only empty map; AbstractMap makes it equal to any other empty map.
 */
private object EmptyMap : AbstractMap<Any?, Nothing>() {
    override val entries: Set<Map.Entry<Any?, Nothing>> get() = emptySet()
}

/**
 * The initial capacity of a hash map that holds this many entries without growing, at its default
 * load factor of 0.75.
 */
internal fun Int.mapCapacity(): Int = (this / 0.75f + 1f).toInt()
