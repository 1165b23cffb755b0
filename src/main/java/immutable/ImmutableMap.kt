/*
 * Read-only map that can hand out a mutable builder, whose build() yields an ImmutableMap.
 */
package immutable

interface ImmutableMap<K, V> : Map<K, V> {
  fun builder(): Builder<K, V>

  interface Builder<K, V>: MutableMap<K, V> {
    fun build(): ImmutableMap<K, V>
  }
}
