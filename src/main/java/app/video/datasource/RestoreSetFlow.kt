/*
 * Set flow that collects the preferences flow through a RestoreSetCollector on each collect,
 * emitting one set per snapshot.
 */
package app.video.datasource

import androidx.datastore.preferences.core.Preferences
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RestoreSetFlow(private val preferences: Flow<Preferences>, private val key: Ref.ObjectRef<String>) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) = preferences.collect(RestoreSetCollector(collector, key))
}
