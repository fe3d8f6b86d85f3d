/*
 * Empty class with no state, delivered through Visitor.Listener.onSink.
 */
package v

class Sink
