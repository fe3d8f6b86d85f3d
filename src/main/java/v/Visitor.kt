/*
 * Namespace interface whose nested Listener receives one callback per payload kind.
 */
package v

interface Visitor {
    interface Listener {
        fun onSink(sink: Sink)
        fun onRecord(record: Record)
        fun onValue(value: Any?)
        fun onLookup(lookup: Lookup)
        fun onList(list: List<*>)
    }
}
