/*
 * Empty class whose instances are passed to ToggleHandler.toggle.
 */
package unnamed

class ToggleMessage
