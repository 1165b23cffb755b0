/*
 * Converts positions, each held in a Long, between global and local coordinates.
 */
package pointerinput

interface PositionMapper {
    fun toLocal(global: Long): Long

    fun toGlobal(local: Long): Long
}
