/*
 * A no-argument supplier, called as loader(), that also reports whether it is expired.
 */
package app.cache

interface ConditionalLoader<T> : () -> T {
    val isExpired: Boolean
}
