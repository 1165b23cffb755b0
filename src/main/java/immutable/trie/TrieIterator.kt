/*
 * Walks a fixed-height trie of arrays in both directions, keeping in path the chain of arrays from
 * the root down to the leaf of the current index. next reads the leaf slot and then advances;
 * previous steps back and then reads. Each refills only the levels whose slot wrapped. The done
 * flag marks the end, where path still points at the last element.
 */
package immutable.trie

import java.util.NoSuchElementException

internal class TrieIterator<out E>(
    root: Array<Any?>,
    index: Int,
    size: Int,
    private var height: Int
) : TrieIteratorBase<E>(index, size) {

    private var done = index == size
    private var path: Array<Any?> = arrayOfNulls(height)

    init {
        path[0] = root
        // At the end position the path is filled for index - 1, so previous can read without
        // climbing.
        fillPath(index = index - (if (done) 1 else 0), path = 1)
    }

    private fun currentValue(): E {
        val index = index and branchingFactor - 1
        @Suppress("UNCHECKED_CAST")
        return (path[height - 1] as Array<E>)[index]
    }

    private fun fillPath(index: Int, path: Int) {
        var p = path
        var shift = (height - p) * branchingExponent
        while (p < height) {
            this.path[p] = (this.path[p - 1] as Array<Any?>)[indexAtLevel(index, shift)]
            p++
            shift -= branchingExponent
        }
    }

    // Finds the lowest levels whose index wrapped to [wrappedIndex] and refills the path from there
    private fun climbPath(wrappedIndex: Int) {
        var shift = 0
        // Counts low levels whose slot equals wrappedIndex (0 after a step forward, factor - 1
        // after a step back); a zero shift means the same leaf is still current.
        while (indexAtLevel(index, shift) == wrappedIndex) {
            shift += branchingExponent
        }
        if (shift > 0) {
            val level = height - 1 - shift / branchingExponent
            fillPath(index, level + 1)
        }
    }

    override fun next(): E {
        if (!hasNext()) {
            throw NoSuchElementException()
        }

        val value = currentValue()
        if (++index == size) {
            done = true
        } else {
            climbPath(0)
        }

        return value
    }

    internal fun reset(root: Array<Any?>, index: Int, size: Int, height: Int) {
        this.index = index
        this.size = size
        this.height = height
        // Only grows the path array; a longer existing one is reused.
        if (this.path.count() < height) {
            this.path = arrayOfNulls(height)
        }

        this.path[0] = root
        done = index == size
        fillPath(index = index - (if (done) 1 else 0), path = 1)
    }

    override fun previous(): E {
        if (!hasPrevious()) {
            throw NoSuchElementException()
        }

        --index

        if (done) {
            done = false
        } else {
            climbPath(branchingFactor - 1)
        }

        return currentValue()
    }
}
