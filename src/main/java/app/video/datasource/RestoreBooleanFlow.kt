/*
 * Boolean flow that collects the preferences flow through a RestoreBooleanCollector on each
 * collect, emitting one value per snapshot.
 */
package app.video.datasource

import androidx.datastore.preferences.core.Preferences
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RestoreBooleanFlow(private val preferences: Flow<Preferences>, private val key: Ref.ObjectRef<String>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = preferences.collect(RestoreBooleanCollector(collector, key))
}
