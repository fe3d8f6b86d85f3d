/*
 * Marker interface with no members, which RendererFactory extends.
 */
package c0

interface Factory
