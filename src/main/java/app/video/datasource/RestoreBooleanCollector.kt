/*
 * Maps each Preferences snapshot to the boolean stored under the key name, read from the reference
 * at that moment, and emits false when the key is absent.
 */
package app.video.datasource

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class RestoreBooleanCollector(private val collector: FlowCollector<Boolean>, private val key: Ref.ObjectRef<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val booleanPreferenceKey = booleanPreferencesKey(key.element)
        collector.emit(value[booleanPreferenceKey] ?: false)
    }
}
