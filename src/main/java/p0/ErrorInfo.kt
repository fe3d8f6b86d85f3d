/*
 * Empty class with no state or behavior of its own.
 */
package p0

class ErrorInfo
