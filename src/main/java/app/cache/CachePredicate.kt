package app.cache

/**
 * Adds test(key) next to the invoke form; the shown code does not say how the two relate.
 */
interface CachePredicate<P, R> : (P) -> R {
    fun test(key: P): Boolean
}
