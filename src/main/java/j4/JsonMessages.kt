/*
 * Nests a key-handled listener and a toggle handler that answers through a Reply.
 */
package j4

interface JsonMessages {
    interface Listener {
        fun onKeyHandled(reason: Any?)
    }

    interface Handler {
        fun handleToggle(message: Any?, reply: Reply)
    }
}
