/*
 * Empty class with no fields or methods of its own.
 */
package r1

class Transformer
