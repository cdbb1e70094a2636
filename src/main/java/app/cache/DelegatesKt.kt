/*
 * Lets both loader types back a property through `by`, invoking the loader on every read.
 */
package app.cache

import kotlin.reflect.KProperty

operator fun <T> ConditionalLoader<T>.getValue(thisRef: Any?, property: KProperty<*>): T {
    return this()
}

operator fun <T> ValueLoader<T>.getValue(thisRef: Any?, property: KProperty<*>): T {
    return this()
}
