/*
 * Cache whose getOrLoad takes its loader per call and returns a V for the key.
 */
package app.cache

interface LoadingCache<K, V> {

    fun getOrLoad(key: K, loader: () -> V): V
}
