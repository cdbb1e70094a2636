package app.cache

/**
 * What CacheFactory.newBuilder() hands out; callers use no member of it.
 */
interface CacheBuilder<K, V>
