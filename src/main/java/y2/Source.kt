/*
 * Supplies a non-null value on each get call.
 */
package y2

interface Source {
    fun get(): Any
}
