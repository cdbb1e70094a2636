/*
 * Checks the flows that turn a stream of stored preferences into one boolean or string set per
 * emission. The preference name comes from a mutable reference that the flows read. A missing key
 * gives false or an empty set.
 */
package app.video.datasource

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class RestoreFlowsTest {

    @Test
    fun missingKeysReadAsFalseAndEmpty() = runBlocking {
        // The flows read the key through this reference, so changing its element before building
        // the next flow points that flow at another preference.
        val key = Ref.ObjectRef<String>().apply { element = "hidden" }
        val stored = mutablePreferencesOf(booleanPreferencesKey("hidden") to true,
            stringSetPreferencesKey("folders") to setOf("/a"))
        val prefs = flowOf(emptyPreferences(), stored)
        // The empty preferences give false and the stored set gives true: one result for each
        // upstream emission.
        assertEquals(listOf(false, true), RestoreBooleanFlow(prefs, key).toList())
        key.element = "folders"
        // A missing string-set key gives an empty set, not null.
        assertEquals(listOf(emptySet(), setOf("/a")), RestoreSetFlow(prefs, key).toList())
    }
}
