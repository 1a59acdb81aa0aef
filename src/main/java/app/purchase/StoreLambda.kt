package app.purchase

import android.content.Context
import android.os.Process
import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.emptyPreferences
import f0.j_2

/**
 * kind selects the role: 0 handles a corruption exception, any other value builds the migration
 * list for the store's context.
 */
class StoreLambda(val store: PurchaseDataStore,val kind: Int) : (Any?) -> Any? {
    override fun invoke(t: Any?): Any? {
        return when(kind) {
            0 -> {
                val exception = t as CorruptionException;
                Log.w(PurchaseDataStore::class.simpleName,
                    "CorruptionException in ${store.name} DataStore running in process ${Process.myPid()}",
                    exception);
                // The corruption is logged with the process id, and frozen empty preferences are
                // returned in place of the unreadable data.
                emptyPreferences();
            }
            else -> {
                val context = t as Context;
                listOf(j_2.a(context, store.name));
            }
        }
    }
}
