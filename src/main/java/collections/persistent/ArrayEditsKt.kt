package collections.persistent

internal fun Array<Any?>.insertEntry(
    index: Int,
    k: Any?,
    v: Any?
) = insertEntryInPlace(index, k, v)

internal fun Array<Any?>.removeEntry(index: Int) = removeEntryInPlace(index)

internal fun Array<Any?>.removeItem(index: Int) = removeItemInPlace(index)

internal fun Array<Any?>.replaceEntriesWithNode(
    entriesIndex: Int,
    nodeIndex: Int,
    newNode: TrieNode<*, *>
) = replaceEntriesWithNodeInPlace(entriesIndex, nodeIndex, newNode)

internal fun Array<Any?>.insertEntryShifted(
    removedIndex: Int,
    index: Int,
    k: Any?,
    v: Any?
) = insertEntryShiftedInPlace(removedIndex, index, k, v)

@Suppress("UNCHECKED_CAST")
private fun <K, V> Array<Any?>.insertEntryInPlace(
    index: Int,
    k: K,
    v: V
): Array<Any?> {
    // Returns a new array two slots longer and leaves the receiver unchanged. Example: [a,b,c,d]
    // at index 2 gives [a,b,k,v,c,d].
    val newSize = this.size + 2
    val arr = arrayOfNulls<Any?>(newSize)

    this.copyInto(arr, endIndex = index)

    this.copyInto(arr, index + 2, index, size)

    arr[index] = k
    arr[index + 1] = v

    return arr
}


private fun Array<Any?>.removeEntryInPlace(index: Int): Array<Any?> {
    val newSize = this.size - 2
    val arr = arrayOfNulls<Any?>(newSize)

    this.copyInto(arr, endIndex = index)
    // Skips the two slots at index, so index must be a key position with its value right after it.
    this.copyInto(arr, index, index + 2, size)

    return arr
}

private fun Array<Any?>.removeItemInPlace(index: Int): Array<Any?> {
    val newSize = this.size - 1
    val arr = arrayOfNulls<Any?>(newSize)

    this.copyInto(arr, endIndex = index)
    this.copyInto(arr, index, index + 1, size)

    return arr
}

// Removes the key and value at [entriesIndex] and puts [newNode] in front of the item that was at [nodeIndex].
private fun Array<Any?>.replaceEntriesWithNodeInPlace(
    entriesIndex: Int,
    nodeIndex: Int,
    newNode: TrieNode<*, *>
): Array<Any?> {
    // The two slots before nodeIndex are removed, so the node lands two earlier. Example:
    // [k,v,x,n] with entries 0 and node 3 gives [x,newNode,n].
    val newNodeIndex = nodeIndex - 2
    val newSize = this.size - 2 + 1
    val arr = arrayOfNulls<Any?>(newSize)

    this.copyInto(arr, endIndex = entriesIndex)

    this.copyInto(arr, entriesIndex, entriesIndex + 2, nodeIndex)

    arr[newNodeIndex] = newNode

    this.copyInto(arr, newNodeIndex + 1, nodeIndex, size)

    return arr
}


// Drops the single item at [removedIndex] and inserts the key and value at [index], which lies before it.
private fun <K, V> Array<Any?>.insertEntryShiftedInPlace(
    removedIndex: Int,
    index: Int,
    k: K,
    v: V
): Array<Any?> {
    val arr = this.copyOf(this.size + 1)

    // This must run before the next copy, which overwrites slot removedIndex + 1. Example:
    // [a,b,x,y] with index 0 and removed 2 gives [k,v,a,b,y].
    arr.copyInto(arr, removedIndex + 2, removedIndex + 1, this.size)

    arr.copyInto(arr, index + 2, index, removedIndex)

    arr[index] = k
    arr[index + 1] = v

    return arr
}

// Five bits of the hash, starting at the given shift, select the bucket.
internal fun bucketIndex(hash: Int, depth: Int): Int = hash shr depth and 0x1f
