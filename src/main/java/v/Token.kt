/*
 * Empty class with no state, delivered through Dispatcher.onToken.
 */
package v

class Token
