package collections.persistent

import checks.Checks

// Returns the key and value pairs stored one after the other in the buffer as entries.
class MapEntryIterator<K, V>(private val parentIterator: TrieIterator<K, V>) :
    MapIterator<K, V, MutableMap.MutableEntry<K, V>>() {

    override fun next(): MutableMap.MutableEntry<K, V> {
        Checks.check(hasNext())

        // Moving past the pair first leaves the key at index - 2 and the value at index - 1.
        index += 2

        @Suppress("UNCHECKED_CAST")
        return MapEntry(parentIterator, buffer[index - 2] as K, buffer[index - 1] as V)
    }

}
