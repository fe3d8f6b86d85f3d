/*
 * Wraps a single untyped callback object, exposed as a public field.
 */
package unnamed

class KeyEventChannel(@JvmField val callback: Any?)
