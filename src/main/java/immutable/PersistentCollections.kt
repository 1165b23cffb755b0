/*
 * Factory functions that return the empty starting value of each collection. They are backed by
 * the hashmap, vector and orderedset implementations, and the map is typed only as ImmutableMap.
 */
package immutable

import hashmap.PersistentHashMap
import orderedset.PersistentOrderedSet
import vector.emptyVector

fun <K, V> emptyPersistentMap(): ImmutableMap<K, V> = PersistentHashMap.emptyMap()

fun <E> emptyPersistentList(): PersistentList<E> = emptyVector()

fun <E> emptyPersistentSet(): PersistentSet<E> = PersistentOrderedSet.emptyOf()
