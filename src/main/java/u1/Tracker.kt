/*
 * Buffers entries in a public list; flush hands owner a copy, so the clear that follows cannot
 * empty the list owner received.
 */
package u1

/**
 * Holds pending entries until flush hands them to the owner and empties them.
 */
class Tracker(@JvmField val timeoutUs: Long, private val owner: (List<Entry>) -> Unit) {
    @JvmField
    val entries = ArrayList<Entry>()

    fun flush(entry: Entry) {
        owner(entries.toList())
        entries.clear()
    }

    class Entry(@JvmField val timeUs: Long, @JvmField val merged: Long)
}
