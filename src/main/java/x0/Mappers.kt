/*
 * Namespace nesting a mapper that turns one microsecond time into another long.
 */
package x0

interface Mappers {
    interface Mapper {
        fun scaleTimeUs(timeUs: Long): Long
    }
}
