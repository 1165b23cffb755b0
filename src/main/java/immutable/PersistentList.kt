/*
 * List contract in which each change method returns a PersistentList holding the result, instead
 * of returning Unit or Boolean. The Builder is a MutableList for batching edits, and its build()
 * produces the resulting PersistentList.
 */
package immutable

interface PersistentList<E> : ImmutableList<E>, ImmutableCollection<E> {

  fun add(index: Int, element: E): PersistentList<E>

  fun add(element: E): PersistentList<E>

  fun addAll(elements: Collection<E>): PersistentList<E>

  fun builder(): Builder<E>

  fun filter(predicate: (E) -> Boolean): PersistentList<E>

  fun removeAt(index: Int): PersistentList<E>

  fun remove(element: E): PersistentList<E>

  fun removeAll(elements: Collection<E>): PersistentList<E>

  fun set(index: Int, element: E): PersistentList<E>

  interface Builder<E> : MutableList<E> {
    fun build(): PersistentList<E>
  }
}
