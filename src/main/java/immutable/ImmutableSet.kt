/*
 * Read-only marker for sets, adding no members to Set.
 */
package immutable

interface ImmutableSet<out E> : Set<E>, ImmutableCollection<E>
