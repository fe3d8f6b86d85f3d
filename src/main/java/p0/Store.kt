/*
 * Empty class with no fields or methods, so its instances are distinct by identity.
 */
package p0

class Store
