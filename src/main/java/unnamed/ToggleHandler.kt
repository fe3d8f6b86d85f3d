/*
 * Single-method callback that performs a toggle for one given message.
 */
package unnamed

interface ToggleHandler {
    fun toggle(message: ToggleMessage)
}
