/*
 * Empty class that does not override equals, so instances compare by identity.
 */
package r1

class Item
