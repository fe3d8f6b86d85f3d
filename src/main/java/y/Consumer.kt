/*
 * Single-method sink that accepts one untyped sample per call.
 */
package y

interface Consumer {
    fun accept(sample: Any?)
}
