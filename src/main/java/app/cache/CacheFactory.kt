/*
 * Declares factories that wrap caller-supplied lambdas as this package's loader, predicate and
 * loading-cache types, and that return caches and builders. getOrCompute runs a block and returns
 * a value of its type T.
 */
package app.cache

interface CacheFactory {

    fun <K, V> newCache(): LoadingCache<K, V>

    fun <K, V> newBuilder(): CacheBuilder<K, V>

    fun <T> createLoader(loader: () -> T): ValueLoader<T>

    fun <T> createValue(loader: () -> T): ConditionalLoader<T>

    fun <T> createValueWithDefault(loader: () -> T, defaultValue: T): ConditionalLoader<T>

    fun <K, V> createPredicateCache(loader: (K) -> V): CachePredicate<K, V>

    fun <K, V> createLoadingCache(loader: (K) -> V): CacheFunction<K, V>

    fun <T> createConditional(
        onCreate: () -> T,
        defaultValue: (Boolean) -> T,
        onUpdate: (T) -> Unit
    ): ConditionalLoader<T>

    fun <T> getOrCompute(block: () -> T): T

}
