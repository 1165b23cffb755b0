/*
 * Steps two buffer slots per call and returns the second slot, each pair's value.
 */
package collections.persistent

import checks.Checks

internal class ValueIterator<K, V> : MapIterator<K, V, V>() {

    @Suppress("UNCHECKED_CAST")
    override fun next(): V {
        Checks.check(hasNext())

        index += 2

        return buffer[index - 1] as V
    }
}
