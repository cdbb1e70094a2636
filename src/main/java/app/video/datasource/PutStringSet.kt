/*
 * Stores a string set in DataStore preferences under the name held by the key reference, replacing
 * any set already there.
 */
package app.video.datasource

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlin.jvm.internal.Ref

internal inline fun MutablePreferences.putStringSet(key: Ref.ObjectRef<String>, set: HashSet<String>) {
    val stringSetPreferenceKey = stringSetPreferencesKey(key.element)
    this[stringSetPreferenceKey] = set
}
