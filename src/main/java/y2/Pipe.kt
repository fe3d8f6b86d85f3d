/*
 * Single-method transform from one untyped input to an untyped output.
 */
package y2

interface Pipe {
    fun apply(input: Any?): Any?
}
