package x0

class Timeline(@JvmField val minTimeUs: Long, @JvmField val maxTimeUs: Long)
