/*
 * Empty class carried to Dispatcher.onEvent as the event payload.
 */
package p0

class EventData
