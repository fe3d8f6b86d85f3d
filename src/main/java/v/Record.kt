/*
 * Empty class that PlayerState pairs with its value and that listeners receive.
 */
package v

class Record
