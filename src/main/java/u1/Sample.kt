/*
 * Immutable triple of a timestamp and two bounds that Merger can combine.
 */
package u1

class Sample(@JvmField val timeUs: Long, @JvmField val minTimeUs: Long, @JvmField val min: Long)
