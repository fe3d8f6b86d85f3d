/*
 * Accepts one reply, delivered as a list of values.
 */
package j4

interface Reply {
    fun deliver(reply: List<Any?>)
}
