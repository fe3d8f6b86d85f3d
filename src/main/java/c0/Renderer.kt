/*
 * Empty marker interface that renderer arrays and ExtraRenderer are typed by.
 */
package c0

interface Renderer
