/*
 * Holds an untyped config object and an inner Renderer that is bound to each host instance.
 */
package o3

import c0.Renderer

class RendererHost(@JvmField val configHolder: Any?) {
    inner class ExtraRenderer : Renderer
}
