/*
 * Index math shared by the trie vector: the slot of an index at each level, the start of the tail
 * block, and a new leaf holding one element.
 */
package immutable.trie

import immutable.ImmutableVector

fun <E> emptyVector(): ImmutableVector<E> = TrieNode.EMPTY_NODE as ImmutableVector<E>

internal fun indexAtLevel(index: Int, shift: Int) : Int {
    return index shr shift and (branchingFactor - 1)
}

internal fun tailOffset(capacity: Int) = (capacity - 1) and (branchingFactor - 1).inv()

internal fun newLeaf(root: Any?) = arrayOfNulls<Any?>(branchingFactor).also { it[0] = root }
