/*
 * A function from P to R, so instances are called as cache(key).
 */
package app.cache

interface CacheFunction<P, R> : (P) -> R
