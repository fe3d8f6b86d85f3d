/*
 * Exercises MultiTypeHandler, which picks its behavior from an integer kind or a leading
 * Dispatcher.Callback, plus the payload given at construction. Each test builds a handler for one
 * role and checks the result: supplying, listener notification, sample buffering into a Tracker,
 * pass-through, time scaling, renderer creation, key handling, reflective construction and toggle
 * replies. Robolectric supplies the Application context that the Store kind needs.
 */
package unnamed

import c0.DefaultRenderers
import c0.PlayerState
import com.google.gson.JsonIOException
import com.google.gson.reflect.TypeToken
import d0.Dispatcher
import j4.Reply
import o3.RendererHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import p0.ErrorInfo
import p0.EventData
import p0.Store
import r1.Item
import r1.Transformer
import u1.Sample
import u1.Tracker
import v.Lookup
import v.Record
import v.Sink
import v.Token
import v.Visitor
import w3.KeyChannel
import x0.Timeline
import java.io.IOException
import java.util.EnumSet
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MultiTypeHandlerTest {
    /**
     * One recorder implements both listener interfaces, so a single list captures every callback
     * across handlers in call order.
     */
    class Seen : Visitor.Listener, Dispatcher {
        val seen = ArrayList<Any?>()
        override fun onSink(sink: Sink) { seen.add(sink) }
        override fun onRecord(record: Record) { seen.add(record) }
        override fun onValue(value: Any?) { seen.add(value) }
        override fun onLookup(lookup: Lookup) { seen.add(lookup) }
        override fun onList(list: List<*>) { seen.add(list) }
        override fun onToken(token: Token) { seen.add(token) }
        override fun onEvent(data: EventData) { seen.add(data) }
    }

    /**
     * value is 5 only if the constructor runs, which constructByKind uses to tell how an instance
     * was made.
     */
    class Initialized { val value = 5 }

    /**
     * Its constructor always throws IllegalStateException through error(), to check how construct
     * reports a failing constructor.
     */
    class Failing { init { error("boom") } }

    /**
     * Passed where a handler takes a callback first, and nothing in these tests calls into it.
     */
    private val cb = object : Dispatcher.Callback {}
    /**
     * This is one above Long.MIN_VALUE, so a sample time of 500 already reaches it.
     */
    private val unset = -9223372036854775807L

    @Test
    fun getKindOneHandsBackTheFactory() {
        val factory = DefaultRenderers(null)
        // Kind 1 returns the very instance it was built with, not a copy.
        assertSame(factory, MultiTypeHandler(1, factory).get())
    }

    @Test
    fun getOtherKindsBuildANewStore() {
        val handler = MultiTypeHandler(2, RuntimeEnvironment.getApplication())
        val store = handler.get()
        assertTrue(store is Store)
        // Kind 2 builds a fresh Store on every get, so two calls give distinct objects.
        assertNotSame(store, handler.get())
    }

    @Test
    fun notifyListenerDeliversThePayload() {
        val record = Record()
        val state = PlayerState(42, record)
        val sink = Sink(); val lookup = Lookup(); val list = listOf(1); val token = Token(); val data = EventData()
        val listener = Seen()
        // Each handler routes its payload to one callback. Kind 8 goes to onSink, 6 sends the held
        // state's record, 5 sends the state's value 42, 3 goes to onRecord, 4 to onLookup and 7 to
        // onList. The token form goes to onToken, the five-argument form sends its EventData, and
        // the three-argument form records nothing.
        listOf(
            MultiTypeHandler(8, sink), MultiTypeHandler(6, PlayerState.PlayerStateHolder(state)),
            MultiTypeHandler(5, state), MultiTypeHandler(3, record), MultiTypeHandler(4, lookup),
            MultiTypeHandler(7, list), MultiTypeHandler(cb, token),
            MultiTypeHandler(cb, ErrorInfo(), data, IOException(), false), MultiTypeHandler(cb, Any(), 1L)
        ).forEach { it.notifyListener(listener) }
        assertEquals(listOf(sink, record, 42, record, lookup, list, token, data), listener.seen)
    }

    @Test
    fun notifyListenerDefaultKindNeedsADispatcher() {
        // The three-argument form casts its listener to Dispatcher, so a plain Any fails with
        // ClassCastException.
        assertThrows(ClassCastException::class.java) { MultiTypeHandler(cb, Any(), 1L).notifyListener(Any()) }
    }

    @Test
    fun acceptFlushesEverySampleWithTheUnsetTimeout() {
        val flushed = ArrayList<List<Tracker.Entry>>()
        val tracker = Tracker(unset) { flushed.add(it) }
        // merged is min(30, 20) = 20, and 500 reaches the timeout, so the sample flushes at once
        // and entries ends empty.
        MultiTypeHandler(9, tracker).accept(Sample(500, 30, 20))
        assertEquals(listOf(500L to 20L), flushed.single().map { it.timeUs to it.merged })
        assertTrue(tracker.entries.isEmpty())
    }

    @Test
    fun acceptHoldsSamplesBeforeTheTimeout() {
        val flushed = ArrayList<List<Tracker.Entry>>()
        val tracker = Tracker(1000) { flushed.add(it) }
        val handler = MultiTypeHandler(9, tracker)
        // 999 is below the 1000 timeout, so the sample stays buffered and nothing flushes.
        handler.accept(Sample(999, 10, 40))
        assertTrue(flushed.isEmpty())
        // 1000 reaches the timeout and flushes both entries in arrival order, with merged min(10,
        // 40) = 10 and min(30, 20) = 20.
        handler.accept(Sample(1000, 30, 20))
        assertEquals(listOf(999L to 10L, 1000L to 20L), flushed.single().map { it.timeUs to it.merged })
    }

    @Test
    fun applyPassesTheItemThrough() {
        val item = Item()
        assertSame(item, MultiTypeHandler(0, Transformer()).apply(item))
    }

    @Test
    fun scaleTimeUsScalesByTheRate() {
        // 2000000 µs × 44100 / 1000000 = 88200 samples.
        assertEquals(88200L, MultiTypeHandler(0, Timeline(44100, 1000000)).scaleTimeUs(2000000))
    }

    @Test
    fun scaleTimeUsClampsAtBothEnds() {
        val handler = MultiTypeHandler(0, Timeline(44100, 100))
        // 88200 exceeds a count of 100, so it clamps to the last index 99, and -88200 clamps to 0.
        assertEquals(99L, handler.scaleTimeUs(2000000))
        assertEquals(0L, handler.scaleTimeUs(-2000000))
    }

    @Test
    fun createRenderersAppendsTheExtraRenderer() {
        val holder = PlayerState.PlayerStateHolder(PlayerState(0, Record()))
        // Two non-null holders give two base renderers, and the host's ExtraRenderer is appended
        // last, making three.
        val renderers = MultiTypeHandler(0, RendererHost(null)).createRenderers(null, holder, holder, null, null)
        assertEquals(3, renderers.size)
        assertTrue(renderers.take(2).none { it == null || it is RendererHost.ExtraRenderer })
        assertTrue(renderers[2] is RendererHost.ExtraRenderer)
    }

    @Test
    fun onKeyHandledTellsTheCallback() {
        val told = ArrayList<Boolean>()
        val handler = MultiTypeHandler(0, KeyEventChannel(object : KeyChannel.Host.Callback {
            override fun handled(handled: Boolean) { told.add(handled) }
        }))
        handler.onKeyHandled(JSONObject("{\"handled\":true}"))
        handler.onKeyHandled(null)
        handler.onKeyHandled(JSONObject("{\"handled\":\"maybe\"}"))
        // A boolean true reports true, while null and the string maybe both report false.
        assertEquals(listOf(true, false, false), told)
    }

    @Test
    fun constructByKind() {
        // Kind 14 invokes the given no-argument Constructor, so a new empty StringBuilder prints
        // as an empty string.
        assertEquals("", MultiTypeHandler(14, StringBuilder::class.java.getConstructor()).construct().toString())
        val enumSetType = object : TypeToken<EnumSet<TimeUnit>>() {}.type
        // Kind 13 reads the element enum from a parameterized EnumSet type and yields an empty set
        // of it.
        assertEquals(EnumSet.noneOf(TimeUnit::class.java), MultiTypeHandler(13, enumSetType).construct())
        // With kind 0 and a Class, the object is allocated without running its constructor, so
        // value reads 0 instead of 5.
        assertEquals(0, (MultiTypeHandler(0, Initialized::class.java).construct() as Initialized).value)
    }

    @Test
    fun constructErrors() {
        // A throwing constructor surfaces as a RuntimeException.
        val thrown = assertThrows(RuntimeException::class.java) {
            MultiTypeHandler(14, Failing::class.java.getConstructor()).construct()
        }
        // Its direct cause is the IllegalStateException thrown by error().
        assertTrue(thrown.cause is IllegalStateException)
        // A raw EnumSet class carries no element type, so kind 13 fails with Gson's
        // JsonIOException.
        assertThrows(JsonIOException::class.java) { MultiTypeHandler(13, EnumSet::class.java).construct() }
        // java.lang.Class cannot be allocated this way, and the message names the class.
        val unallocatable = assertThrows(RuntimeException::class.java) {
            MultiTypeHandler(0, Class::class.java).construct()
        }
        assertTrue(unallocatable.message!!.startsWith("Unable to create instance of class java.lang.Class"))
    }

    @Test
    fun handleToggleRepliesWithEachShape() {
        val replies = ArrayList<List<Any?>>()
        val reply = object : Reply { override fun deliver(reply: List<Any?>) { replies.add(reply) } }
        // Each toggle removes the head of this list: first success, then a ToggleException, then a
        // plain exception.
        val errors = ArrayList<Throwable?>(listOf(null, ToggleException("busy", "in use", 7), IllegalStateException("off")))
        val handler = MultiTypeHandler(0, object : ToggleHandler {
            override fun toggle(message: ToggleMessage) { errors.removeAt(0)?.let { throw it } }
        })
        // Three calls consume the three outcomes in order, with one reply each.
        repeat(3) { handler.handleToggle(listOf(ToggleMessage()), reply) }
        // Success replies with a single null element.
        assertEquals(listOf(null), replies[0])
        // A ToggleException replies with its code, message and details.
        assertEquals(listOf("busy", "in use", 7), replies[1])
        // Other exceptions reply with the simple class name, then toString, then a string of the
        // cause and stack trace; the cause here is null.
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: off"), replies[2].take(2))
        assertTrue((replies[2][2] as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException: off"))
    }
}
