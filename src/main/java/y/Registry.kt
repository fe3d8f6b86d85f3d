/*
 * Namespace nesting a listener that is notified with an untyped listener argument.
 */
package y

interface Registry {
    interface Listener {
        fun notifyListener(listener: Any?)
    }
}
