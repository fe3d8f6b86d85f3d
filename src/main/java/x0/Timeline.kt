/*
 * Immutable pair of a sample rate and a sample count.
 */
package x0

class Timeline(@JvmField val sampleRate: Long, @JvmField val sampleCount: Long)
