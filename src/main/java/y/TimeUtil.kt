/*
 * Clamps a value into [min, max], so clamp(120, 0, 99) gives 99 and clamp(-5, 0, 99) gives 0.
 */
package y

object TimeUtil {
    fun clamp(value: Long, min: Long, max: Long): Long = maxOf(min, minOf(value, max))
}
