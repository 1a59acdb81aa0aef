/*
 * Exercises PurchaseDataStore, a preferences DataStore opened under a given name, and the boolean
 * answers of VerifyPurchaseCoroutine kinds 1 and 2. stored() reads the first snapshot of the
 * store's data flow, so each assertion sees what was written before it. The tests cover editing,
 * migration from SharedPreferences of the same name, recovery from a corrupt file, and how version
 * numbers and requested keys decide the coroutine's result.
 */
package app.purchase

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import org.robolectric.RuntimeEnvironment
import android.content.Context
import android.util.Log
import c0.d_2
import c0.g0_2
import f0.j_2
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PurchaseDataStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val sku = stringPreferencesKey("sku")

    /**
     * runBlocking with first() waits for a single emission and stops collecting after it.
     */
    private fun stored(store: PurchaseDataStore) = runBlocking { store.dataStore.data.first() }

    @Test fun executeEditsTheStoreBeforeReturning() {
        val store = PurchaseDataStore(context, "purchases")
        store.execute { (it as MutablePreferences)[sku] = "pro.monthly" }
        assertEquals("pro.monthly", stored(store)[sku])
    }

    @Test fun sharedPreferencesOfTheSameNameAreMigrated() {
        // commit() writes synchronously, so the legacy value is on disk before the store is
        // opened.
        context.getSharedPreferences("legacy", Context.MODE_PRIVATE).edit().putString("sku", "pro.yearly").commit()
        val store = PurchaseDataStore(context, "legacy")
        assertEquals("pro.yearly", stored(store)[sku])
        // Migration also removes the migrated key from the old SharedPreferences file.
        assertFalse(context.getSharedPreferences("legacy", Context.MODE_PRIVATE).contains("sku"))
    }

    @Test fun aCorruptFileIsLoggedAndReplacedWithEmptyPreferences() {
        // Writes a short byte sequence to the file the store named broken reads under
        // filesDir/datastore, so opening the store meets content it cannot parse.
        File(context.filesDir, "datastore/broken.preferences_pb").apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(0x0a, 0x7f, 1))
        val store = PurchaseDataStore(context, "broken")
        assertNull(stored(store)[sku])
        store.execute { (it as MutablePreferences)[sku] = "pro.monthly" }
        // asMap() holding only the new key shows the corrupt content was replaced by empty
        // preferences, not merged into them.
        assertEquals(mapOf(Pair(sku, "pro.monthly")), stored(store).asMap())
        assertTrue(ShadowLog.getLogsForTag("PurchaseDataStore").any {
            it.type == Log.WARN && it.msg.startsWith("CorruptionException in broken DataStore running in process ")
        })
    }

    @Test fun versionAndKeysToMigrateChecks() {
        // Kind 1: cached data counts as current when its version is not newer than the given state's.
        assertTrue(VerifyPurchaseCoroutine(1, d_2(2), g0_2(3)).invokeSuspend(Unit) as Boolean)
        assertTrue(VerifyPurchaseCoroutine(1, d_2(3), g0_2(3)).invokeSuspend(Unit) as Boolean)
        assertFalse(VerifyPurchaseCoroutine(1, d_2(4), g0_2(3)).invokeSuspend(Unit) as Boolean)
        // With a g0_2 in the first position the answer is false, even though its number is lower
        // than 3.
        assertFalse(VerifyPurchaseCoroutine(1, g0_2(1), g0_2(3)).invokeSuspend(Unit) as Boolean)
        // Kind 2: migrate when all keys are asked for or an asked key is not stored yet.
        val prefs = mutablePreferencesOf(sku to "pro")
        assertTrue(VerifyPurchaseCoroutine(2, prefs, j_2.a).invokeSuspend(Unit) as Boolean)
        // sku is already stored, so asking only for it gives false; adding the unstored token key
        // turns the answer to true.
        assertFalse(VerifyPurchaseCoroutine(2, prefs, setOf("sku")).invokeSuspend(Unit) as Boolean)
        assertTrue(VerifyPurchaseCoroutine(2, prefs, setOf("sku", "token")).invokeSuspend(Unit) as Boolean)
    }
}
