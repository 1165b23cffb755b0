/*
 * Read-only list whose default subList returns a view that reads through to the source instead of
 * copying. Range checks run when a view is created, and an index check runs on each get. A view of
 * a view folds its offset into the single original source.
 */
package immutable

import checks.checkElementIndex
import checks.checkRangeIndexes

interface ImmutableList<out E> : List<E>, ImmutableCollection<E> {
  override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> =
    SubList(this, fromIndex, toIndex)

  private class SubList<out E>(
    private val source: ImmutableList<E>,
    private val offset: Int,
    end: Int
  ) : AbstractList<E>(), ImmutableList<E> {

    private var length = end - offset

    init {
      checkRangeIndexes(offset, end, source.size)
    }

    override val size: Int
      get() = length

    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
      checkRangeIndexes(fromIndex, toIndex, length)
      // Example: asking a view at offset 2 for 1..3 creates SubList(source, 3, 5), so views never
      // stack on one another.
      return SubList(source, fromIndex + offset, toIndex + offset)
    }

    override fun get(index: Int): E {
      checkElementIndex(index, length)
      return source[offset + index]
    }
  }
}
