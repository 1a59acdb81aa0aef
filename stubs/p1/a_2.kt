/*
 * Unchecked casts here let wrong handler or migration types through until DataStore uses them.
 */
package p1

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlin.properties.ReadOnlyProperty

/** Stand-in for datastore-preferences' preferencesDataStore delegate, called with untyped handler functions. */
object a_2 {
    @Suppress("UNCHECKED_CAST")
    fun f(name: String,
          corruptionHandler: ReplaceFileCorruptionHandler<Any?>?,
          produceMigrations: (Any?) -> Any?): ReadOnlyProperty<Context, DataStore<Preferences>> =
        preferencesDataStore(name,
            corruptionHandler as ReplaceFileCorruptionHandler<Preferences>?,
            { context -> produceMigrations(context) as List<DataMigration<Preferences>> })
}
