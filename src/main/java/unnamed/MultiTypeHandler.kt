/*
 * Bundles many unrelated callback implementations into one class. An integer kind and an untyped
 * payload are fixed at construction. Each interface method casts payload to the type it expects,
 * and where several behaviours share one method it branches on kind. A kind paired with the wrong
 * payload fails only with a ClassCastException when the callback runs. Methods such as accept,
 * scaleTimeUs, onKeyHandled and handleToggle ignore kind and depend on the payload type alone.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.util.Log
import c0.DefaultRenderers
import c0.Factory
import c0.PlayerState
import c0.Renderer
import c0.RendererFactory
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.reflect.ReflectionHelper
import d0.Dispatcher
import j4.JsonMessages
import j4.Reply
import o3.RendererHost
import org.json.JSONException
import org.json.JSONObject
import p0.ErrorInfo
import p0.EventData
import p0.Store
import r1.Item
import r1.Transformer
import u1.Merger
import u1.Sample
import u1.Tracker
import v.Lookup
import v.Record
import v.Sink
import v.Token
import v.Visitor
import w3.KeyChannel
import x0.Mappers
import x0.Timeline
import y.Consumer
import y.Registry
import y.TimeUtil
import y2.Pipe
import y2.Source
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet

class MultiTypeHandler : JsonMessages.Listener, Source, Registry.Listener, Mappers.Mapper, ObjectConstructor<Any>,
    JsonMessages.Handler, RendererFactory, Pipe, Consumer {

    // Selects which behaviour the shared callback methods perform.
    @JvmField
    val kind: Int
    /**
     * Held as Any so one field can serve every kind; its runtime type must match whatever the
     * called method casts it to.
     */
    @JvmField
    val payload: Any?

    // Constructors for each (callback, payload) pair:
    constructor(cb: Dispatcher.Callback, token: Token) : this(10, token)
    /**
     * Only the EventData is kept; the callback, error info, exception and flag are dropped, and
     * kind 11 routes to onEvent in notifyListener.
     */
    constructor(cb: Dispatcher.Callback, info: ErrorInfo, data: EventData, error: IOException, flag: Boolean) : this(11, data)
    /**
     * Stores kind 12 and the payload, discarding the callback and value; notifyListener has no
     * case for 12, so it reaches the else branch.
     */
    constructor(cb: Dispatcher.Callback, payload: Any, value: Long): this(12, payload)

    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * Kind 1 returns the payload as a Factory; any other kind casts the payload to Context only as
     * a type check and returns a new Store.
     */
    override fun get(): Any {
        return when (kind) {
            1 -> payload as Factory
            else -> {
                payload as Context
                Store()
            }
        }
    }

    /**
     * The kind picks both the listener type and the callback: kinds 3 to 8 go to a
     * Visitor.Listener, and 10 and 11 go to a Dispatcher. Kind 6 unwraps the holder to its player
     * state's record, and kind 5 passes only the state's value.
     */
    override fun notifyListener(listener: Any?) {
        when (kind) {
            8 -> {
                val v = payload as Sink
                (listener as Visitor.Listener).onSink(v)
            }

            6 -> {
                val v = payload as PlayerState.PlayerStateHolder
                (listener as Visitor.Listener).onRecord(v.playerState.record)
            }

            5 -> {
                val v = payload as PlayerState
                (listener as Visitor.Listener).onValue(v.value)
            }

            3 -> {
                val v = payload as Record
                (listener as Visitor.Listener).onRecord(v)
            }

            4 -> {
                val v = payload as Lookup
                (listener as Visitor.Listener).onLookup(v)
            }

            7 -> {
                val v = payload as List<*>
                (listener as Visitor.Listener).onList(v)
            }

            10 -> {
                val v = payload as Token
                (listener as Dispatcher).onToken(v)
            }

            11 -> {
                val v = payload as EventData
                (listener as Dispatcher).onEvent(v)
            }

            else -> {
                (listener as Dispatcher).javaClass
            }
        }
    }

    /**
     * Each sample is added to the tracker's entries before the timeout check, so it is recorded
     * even when no flush happens. A flush runs when timeoutUs equals the constant or the sample
     * time has reached timeoutUs. For timeoutUs 5000, a sample at 4000 is only stored, while one
     * at 5000 is flushed.
     */
    override fun accept(sample: Any?) {
        val st = payload as Tracker
        val sampleT = sample as Sample
        val entry = Tracker.Entry(sampleT.timeUs, Merger.merge(sampleT.minTimeUs, sampleT.min))
        st.entries.add(entry)
        val timeoutUs = st.timeoutUs
        if (timeoutUs != -9223372036854775807L && sampleT.timeUs < timeoutUs) {
            return
        }
        st.flush(entry)
    }

    override fun apply(input: Any?): Any? {
        payload as Transformer
        return input as Item
    }

    override fun scaleTimeUs(timeUs: Long): Long {
        val timeline = payload as Timeline
        // Multiplying before dividing keeps sub-second precision, e.g. 2000000 us at 44100 gives
        // 88200, then clamped to 0 through sampleCount - 1.
        return TimeUtil.clamp(
            (timeUs * timeline.sampleRate) / 1000000L,
            0L,
            timeline.sampleCount - 1L
        )
    }

    override fun createRenderers(
        handler: Handler?,
        holderA: PlayerState.PlayerStateHolder?,
        holderB: PlayerState.PlayerStateHolder?,
        holderC: PlayerState.PlayerStateHolder?,
        holderD: PlayerState.PlayerStateHolder?
    ): Array<Renderer?> {
        payload as RendererHost
        // The default renderers are built from the host's config holder, and the handler and all
        // four holders are passed through unchanged.
        val base = DefaultRenderers(
            payload.configHolder
        ).createRenderers(handler, holderA, holderB, holderC, holderD)

        // Result includes the original array plus one custom Renderer appended
        val result = base.copyOf(base.size + 1)
        result[base.size] = payload.ExtraRenderer()
        return result
    }

    /**
     * A null reason, or one whose handled field cannot be read, reports false. A JSON error is
     * logged rather than thrown, so the callback still runs after it.
     */
    override fun onKeyHandled(reason: Any?) {
        val channel = payload as KeyEventChannel
        var handled = false

        if (reason != null) {
            try {
                handled = (reason as JSONObject).getBoolean("handled")
            } catch (e: JSONException) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
            }
        }

        (channel.callback as KeyChannel.Host.Callback).handled(handled)
    }

    /**
     * Kind 14 calls a no-argument constructor and kind 13 builds an empty EnumSet. Any other kind
     * allocates the payload class without running a constructor. Failures are rethrown, either
     * wrapped in a RuntimeException or as a JsonIOException.
     */
    override fun construct(): Any {
        when (kind) {
            14 -> {
                val constructor = payload as Constructor<*>
                return try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args",
                        e
                    )
                } catch (e: InvocationTargetException) {
                    // The wrapper takes the constructor's own exception as its cause instead of
                    // the InvocationTargetException around it.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.12.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }

            13 -> {
                val type = payload as Type
                if (type is ParameterizedType) {
                    // Only the first type argument is used, so EnumSet<Color> yields an empty set
                    // of Color; a raw EnumSet or a non-class argument such as a wildcard throws.
                    val elementType: Type = type.actualTypeArguments[0]
                    if (elementType is Class<*>) {
                        @Suppress("UNCHECKED_CAST")
                        return EnumSet.noneOf(elementType as Class<Nothing>)
                    } else {
                        throw JsonIOException("Invalid EnumSet type: $type")
                    }
                } else {
                    throw JsonIOException("Invalid EnumSet type: $type")
                }
            }

            else -> {
                val clazz = payload as Class<*>
                return try {
                    UnsafeAllocator.INSTANCE.newInstance(clazz)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + clazz + ". "
                                + "Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }
        }
    }

        /**
         * The first item of the message list is the toggle request. Catching Throwable turns any
         * failure inside toggle, errors included, into a reply, so it does not escape.
         */
        override fun handleToggle(message: Any?, reply : Reply) {
            val handler: ToggleHandler =
                this.payload as ToggleHandler
            val list =
                message as List<Any?>
            val toggleMessage = list[0] as ToggleMessage
            val wrapped: List<Any?> =
                try {
                    handler.toggle(toggleMessage)
                    listOf(null)
                } catch (th: Throwable) {
                    // Reply shapes: success is [null], ToggleException is its code, message and details,
                    // any other error is class name, text and cause with stack trace.
                    if (th is ToggleException) listOf(th.code, th.message, th.details) else listOf(
                        th.javaClass.simpleName,
                        th.toString(),
                        "Cause: " + th.cause + ", Stacktrace: " + Log.getStackTraceString(th)
                    )
                }
            reply.deliver(wrapped)
        }


}
