package app.cache

/**
 * Adds test(key) next to the invoke form.
 */
interface CachePredicate<P, R> : (P) -> R {
    fun test(key: P): Boolean
}
