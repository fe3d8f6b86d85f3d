/*
 * Namespace nesting a callback that reports whether a key was handled.
 */
package w3

interface KeyChannel {
    interface Host {
        interface Callback {
            fun handled(handled: Boolean)
        }
    }
}
