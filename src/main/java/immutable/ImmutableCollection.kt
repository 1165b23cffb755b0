/*
 * Read-only marker for collections, adding no members to Collection.
 */
package immutable

interface ImmutableCollection<out E> : Collection<E>
