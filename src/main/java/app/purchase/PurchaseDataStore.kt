/*
 * Holds one Preferences DataStore per instance, built through a delegate using StoreLambda kind 0
 * as the corruption handler and kind 1 as the other argument; execute blocks the calling thread
 * through runBlocking.
 */
package app.purchase

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext

class PurchaseDataStore(context: Context,val name:String) {

    private val Context.dataStore by p1.a_2.f(name,
        ReplaceFileCorruptionHandler(StoreLambda(this,0)),
        StoreLambda(this,1))

    /**
     * Must stay below the delegate declaration, which has to be initialized before this read.
     */
    internal val dataStore: DataStore<Preferences> = context.dataStore
    val scopeHolder = ThreadLocal<Any?>()

    fun execute(action: (Any?) -> Any?){
        runBlocking(EmptyCoroutineContext,
            M6.n_2(this,action, null, 5))
    }
}
