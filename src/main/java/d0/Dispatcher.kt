/*
 * Callback target for tokens and event data, with an empty nested Callback marker.
 */
package d0

import p0.EventData
import v.Token

interface Dispatcher {
    fun onToken(token: Token)
    fun onEvent(data: EventData)

    interface Callback
}
