/*
 * Empty class with no state, delivered through Visitor.Listener.onLookup.
 */
package v

class Lookup
