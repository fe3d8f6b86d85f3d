/*
 * Checks CombinedContext as a chain whose first constructor argument is the newest element. It
 * covers key lookup with newer elements shadowing older ones, oldest-first fold and toString, and
 * key removal that either keeps the chain or collapses it. It also checks that equality ignores
 * order.
 */
package app.context

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CombinedContextTest {
    /**
     * Key declares no equals, so every Key() is distinct and a fresh one never matches.
     */
    class Key : CoroutineContext.Key<Named>

    class Named(key: Key, private val name: String) : AbstractCoroutineContextElement(key) {
        override fun toString() = name
    }

    private val k1 = Key()
    private val k2 = Key()
    private val k3 = Key()
    private val a = Named(k1, "A")
    private val b = Named(k2, "B")
    private val c = Named(k3, "C")
    // A is the leaf, C the newest element.
    private val chain = CombinedContext(c, CombinedContext(b, a))

    @Test
    fun getFindsByKeyWithNewestShadowingAndLeafLast() {
        assertSame(c, chain[k3])
        assertSame(a, chain[k1])
        assertNull(chain[Key()])
        val newer = Named(k1, "A2")
        assertSame(newer, CombinedContext(newer, chain)[k1])
    }

    @Test
    fun foldVisitsOldestFirst() {
        assertEquals(listOf(a, b, c), chain.fold(listOf<CoroutineContext.Element>()) { acc, e -> acc + e })
    }

    @Test
    fun minusKeyDropsTheElement() {
        // Removing an absent key must return the very same chain, and removing a key from a pair
        // collapses it to the remaining element.
        assertSame(chain, chain.minusKey(Key()))
        assertSame(b, CombinedContext(b, a).minusKey(k1))
        assertSame(a, CombinedContext(b, a).minusKey(k2))
        assertEquals(CombinedContext(c, a), chain.minusKey(k2))
    }

    @Test
    fun equalsIgnoresOrderButNotSize() {
        val reordered = CombinedContext(a, CombinedContext(c, b))
        // The same three elements nested in another order are equal and have equal hashes, while a
        // two-element chain differs in both directions.
        assertEquals(chain, reordered)
        assertEquals(chain.hashCode(), reordered.hashCode())
        assertNotEquals(chain, CombinedContext(b, a))
        assertNotEquals(CombinedContext(b, a), chain)
    }

    @Test
    fun toStringListsEveryElementOldestFirst() {
        assertEquals("[A, B, C]", chain.toString())
    }
}
