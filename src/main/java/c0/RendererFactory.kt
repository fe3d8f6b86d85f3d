/*
 * Builds a renderer array from an optional handler and four nullable state holders, and its
 * entries may be null.
 */
package c0

import android.os.Handler

interface RendererFactory : Factory {
    fun createRenderers(
        handler: Handler?,
        holderA: PlayerState.PlayerStateHolder?,
        holderB: PlayerState.PlayerStateHolder?,
        holderC: PlayerState.PlayerStateHolder?,
        holderD: PlayerState.PlayerStateHolder?
    ): Array<Renderer?>
}
