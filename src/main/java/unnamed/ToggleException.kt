/*
 * Exception carrying an error code and an untyped details value beside its message.
 */
package unnamed

class ToggleException(val code: String?, message: String?, val details: Any?) : Exception(message)
