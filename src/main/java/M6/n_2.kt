package M6

import androidx.datastore.preferences.core.edit
import app.purchase.PurchaseDataStore
import app.purchase.VerifyPurchaseCoroutine
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body PurchaseDataStore.execute blocks on. Kind 5 edits the store: the action gets
 * the mutable preferences through the edit step (VerifyPurchaseCoroutine kind 0) and the change is
 * written when it returns.
 */
class n_2(val store: PurchaseDataStore,
    val action: (Any?) -> Any?,
    val completion: Continuation<Unit>?,
    val kind: Int) : suspend (CoroutineScope) -> Unit {
    /**
     * Only kind 5 is handled; any other kind throws IllegalArgumentException instead of doing
     * nothing.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            5 -> {
                // The action runs inside edit, so the store is written once after it returns; if
                // it throws, nothing is written.
                store.dataStore.edit { preferences ->
                    VerifyPurchaseCoroutine(0, preferences, action).invokeSuspend(Unit)
                }
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
