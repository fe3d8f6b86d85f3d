// Stand-in for a media player's default renderers, which are not rebuilt here:
// one plain Renderer for each listener it is given.
package c0

import android.os.Handler

class DefaultRenderers(config: Any?) : RendererFactory {
    override fun createRenderers(
        handler: Handler?,
        holderA: PlayerState.PlayerStateHolder?,
        holderB: PlayerState.PlayerStateHolder?,
        holderC: PlayerState.PlayerStateHolder?,
        holderD: PlayerState.PlayerStateHolder?
    ): Array<Renderer?> = listOfNotNull(holderA, holderB, holderC, holderD).map<Any, Renderer?> { object : Renderer {} }.toTypedArray()
}
