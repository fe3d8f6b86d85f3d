/*
 * Stores a coroutine context as a chain of nodes, each holding one element and the context to its
 * left. Lookups walk from the newest element leftwards. Fold visits the oldest element first.
 * Equality and hashing treat the chain as a set of elements.
 */
package app.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    @JvmField val element: CoroutineContext.Element,
    @JvmField val left: CoroutineContext,
) : CoroutineContext, Serializable {
    /**
     * Follows left in a loop rather than by recursion, so deep chains do not grow the stack; the
     * first left that is not a CombinedContext answers the lookup itself.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element.get(key)?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    /**
     * Folding left before applying operation to this element visits elements oldest first, so a
     * chain built from A then B gives A then B.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        // Returning this when nothing was removed keeps identity, and returning the bare element
        // avoids a node over an empty left.
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    /**
     * The leaf on the left counts as one element, so one node over a leaf gives 2.
     */
    private fun size(): Int = when (val l = left) {
        is CombinedContext -> 1 + l.size()
        else   -> 2
    }

    private fun contains(
        element: CoroutineContext.Element,
    ): Boolean = this[element.key] == element

    private fun containsAll(context: CombinedContext): Boolean {
        // 从当前结构的最后一个struct往前遍历判断是否包含
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // 如果使用leaf节点进行判断是否包含，不管是包含还是不包含直接返回
                return contains(next as CoroutineContext.Element)
            }
        }
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is CombinedContext -> false
        // other的大小是否与当前combine的大小不同
        other.size() != size() -> false
        else -> other.containsAll(this)
    }

    /**
     * Summing element hashes down the chain makes the hash independent of order, like equals,
     * which compares only size and membership.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String = "[" +
            fold("") { acc, element ->
                if (acc.isEmpty()) {
                    element.toString()
                } else {
                    "$acc, $element"
                }
            } + "]"
}
