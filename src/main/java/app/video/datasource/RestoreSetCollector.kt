/*
 * Maps each Preferences snapshot to the string set stored under the referenced key name, emitting
 * an empty set when the key is absent; the name is read on every emit.
 */
package app.video.datasource

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class RestoreSetCollector(
    private val collector: FlowCollector<Set<String>>,
    private val key: Ref.ObjectRef<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val stringSetPreferenceKey = stringSetPreferencesKey(key.element)
        collector.emit(value[stringSetPreferenceKey] ?: emptySet())
    }
}
