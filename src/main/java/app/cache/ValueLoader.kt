/*
 * A no-argument supplier of T, also usable as a property delegate.
 */
package app.cache

interface ValueLoader<T> : () -> T
