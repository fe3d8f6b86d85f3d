/*
 * Combines two bounds by taking the smaller, so merge(30, 20) yields 20.
 */
package u1

object Merger {
    fun merge(minTimeUs: Long, min: Long): Long = minOf(minTimeUs, min)
}
