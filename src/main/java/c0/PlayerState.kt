/*
 * Pairs an untyped value with a Record, and nests a holder wrapping one state.
 */
package c0

import v.Record

class PlayerState(@JvmField val value: Any?, @JvmField val record: Record) {
    class PlayerStateHolder(@JvmField val playerState: PlayerState)
}
