/*
 * Exercises MultiHelper, whose integer argument picks a behaviour and whose second argument
 * supplies the object it acts on. The behaviours covered are a binder identity request,
 * measurement event logging, a transport component graph, finishing a billing proxy activity, enum
 * map creation, store state updates and clearing restored preferences. Each test builds a helper
 * for one kind and checks the observable effect under Robolectric.
 */
package app.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.*
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.gson.JsonIOException
import com.google.gson.reflect.TypeToken
import common.Outcome
import errors.UnmatchedBranchException
import holders.ContextHolder
import identity.*
import java.io.File
import java.util.EnumMap
import java.util.concurrent.TimeUnit
import measurement.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import persistence.ContextStore
import reporting.MessageSink
import state.*
import tasks.TaskSource
import transport.*

@RunWith(RobolectricTestRunner::class)
class MultiHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun acceptSendsCallbackRequestIdAndMetadataOneWay() {
        val sent = ArrayList<String>()
        var callback: IBinder? = null
        // Stands in for the remote identity service. It checks the interface token, keeps the
        // callback binder for the reply, and records code/flags followed by the three written
        // values in order.
        val remote = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface(IdentityService.DESCRIPTOR)
                callback = data.readStrongBinder()
                sent += listOf("$code/$flags", data.readString()!!, "${data.readInt()}", data.readString()!!)
                return true
            }
        }
        val client = IdentityClient(context).apply { onServiceConnected(remote) }
        val completion = TaskSource()
        MultiHelper(5, IdentityRequest("req-7")).accept(client, completion)
        // Kind 5 sends transaction 2 one-way, carrying the request id, the integer 1 and the
        // package name.
        assertEquals(listOf("2/${IBinder.FLAG_ONEWAY}", "req-7", "1", context.packageName), sent)

        // Replies through the captured callback binder: an int 0 followed by a bundle. This
        // completes the TaskSource with that bundle.
        val answer = Parcel.obtain().apply {
            writeInterfaceToken(IdentityCallback.DESCRIPTOR)
            writeInt(0)
            writeBundle(Bundle().apply { putString("token", "t") })
        }
        callback!!.transact(IBinder.FIRST_CALL_TRANSACTION, answer, null, 0)
        assertEquals("t", (completion.result as Bundle).getString("token"))
    }

    @Test
    fun logEventDropsWithoutAppIdElsePostsToScheduler() {
        val logger = MeasurementLogger().apply { initialize() }
        // The scheduler runs each posted task immediately, so logged events are visible without
        // waiting.
        val host = MeasurementHost(MeasurementRuntime(logger), MeasurementScheduler { it.run() })
        val helper = MultiHelper(1, host)
        // An empty app id drops the event and writes a message under tag FA instead of posting it.
        helper.logEvent("", "purchase", null)
        assertTrue(host.loggedEvents().isEmpty())
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.contains("AppId not known when logging event: purchase") })
        helper.logEvent("app-1", "purchase", Bundle())
        assertEquals("app-1/purchase", host.loggedEvents().single().let { "${it.appId}/${it.name}" })

        // Without a runtime nothing is logged; with an uninitialised logger the check fails.
        MultiHelper(1, MeasurementHost(null, MeasurementScheduler { it.run() })).logEvent(null, "x", null)
        val unready = MeasurementHost(MeasurementRuntime(MeasurementLogger()), MeasurementScheduler { it.run() })
        assertThrows(IllegalStateException::class.java) { MultiHelper(1, unready).logEvent(null, "x", null) }
    }

    @Test
    fun buildComponentSharesMemoisedPartsAndNeedsContext() {
        // Kind 2 builds a component with memoised providers. The runtime comes back as one
        // instance, and the single EventStore is shared by every part checked below.
        val component = MultiHelper(2, context).buildComponent()
        val runtime = component.runtimeProvider.get() as TransportRuntime
        assertSame(runtime, component.runtimeProvider.get())
        val store = component.storeProvider.get() as EventStore
        assertEquals(context.packageName, store.packageName)
        for (shared in listOf(runtime.scheduler.store, runtime.scheduler.guard, runtime.uploader.store,
                runtime.uploader.metricsStore, runtime.initializer.store, runtime.initializer.workScheduler.store)) {
            assertSame(store, shared)
        }
        assertSame(runtime.scheduler.executor, runtime.initializer.executor)
        // Building with a null context fails, and the message names the missing type.
        val e = assertThrows(IllegalStateException::class.java) { MultiHelper(2, null as Any?).buildComponent() }
        assertEquals("android.content.Context must be set", e.message)
    }

    @Test
    fun onResultSendsResponseLogsFailureAndFinishes() {
        val activity = Robolectric.buildActivity(ProxyBillingActivityV2::class.java).create().get()
        val received = ArrayList<String>()
        activity.w = object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                received += "$resultCode/${resultData?.getInt("RESPONSE_CODE")}"
            }
        }
        val data = Intent().putExtra("RESPONSE_CODE", 3)
        MultiHelper(4, activity).onResult(result.ActivityOutcome(Activity.RESULT_OK, data))
        // The receiver gets the billing response code 3 as its result code rather than
        // Activity.RESULT_OK, along with the original extras, and the activity then finishes.
        assertEquals(listOf("3/3"), received)
        assertTrue(activity.isFinishing)
        assertTrue(ShadowLog.getLogsForTag("ProxyBillingActivityV2").any { it.msg.contains("resultCode -1 and billing's responseCode: 3") })
    }

    @Test
    fun getNewObjectOutcomeAndToString() {
        assertSame(context, (MultiHelper(7, ContextHolder(context)).get() as ContextStore).context)

        // With a concrete TimeUnit key, kind 9 builds an empty EnumMap. A raw EnumMap class or a
        // wildcard key gives no concrete enum key and is refused with JsonIOException.
        val enumMapType = object : TypeToken<EnumMap<TimeUnit, String>>() {}.type
        @Suppress("UNCHECKED_CAST")
        val map = MultiHelper(9, enumMapType).newObject() as EnumMap<TimeUnit, String>
        map[TimeUnit.SECONDS] = "s"
        assertEquals("{SECONDS=s}", map.toString())
        assertThrows(JsonIOException::class.java) { MultiHelper(9, EnumMap::class.java).newObject() }
        val wildcardKey = object : TypeToken<Map<out Enum<*>, String>>() {}.type
        assertThrows(JsonIOException::class.java) { MultiHelper(9, wildcardKey).newObject() }

        val messages = ArrayList<String>()
        // Kind 10 passes a bare Outcome to the sink as an empty string.
        MultiHelper(10, MessageSink { messages += it }).onOutcome(object : Outcome {})
        assertEquals(listOf(""), messages)
        // Kind 8 wraps its string in angle brackets for toString.
        assertEquals("<name>", MultiHelper(8, "name").toString())
    }

    @Test
    fun updateStateKeepsNewestDataAndRefusesUnknownStates() {
        val first = DataState("a", 1)
        val second = DataState("b", 2)
        // Kind 14 ignores a DataState whose second field is lower than the current one: 0 after 1
        // is dropped, while 2 replaces 1. Data replaces a ReadFailure, but a ClosedState is never
        // replaced. An unrecognised StoreState subclass makes the next update throw
        // UnmatchedBranchException.
        val helper = MultiHelper(14).apply { updateState(first); updateState(DataState("old", 0)) }
        assertSame(first, helper.currentState())
        helper.updateState(second)
        assertSame(second, helper.currentState())
        assertSame(first, MultiHelper(14).apply { updateState(ReadFailure(RuntimeException(), 0)); updateState(first) }.currentState())
        val closed = ClosedState(RuntimeException())
        assertSame(closed, MultiHelper(14).apply { updateState(closed); updateState(second) }.currentState())
        val other = MultiHelper(14).apply { updateState(object : StoreState(3) {}) }
        assertThrows(UnmatchedBranchException::class.java) { other.updateState(first) }
    }

    @Test
    fun constructorClearsRestoredPreferencesOnce() {
        val prefs = context.getSharedPreferences("com.google.android.gms.appid", 0)
        prefs.edit().putString("token", "restored").commit()
        // The first construction empties the preference file and creates the marker file in
        // noBackupFilesDir. The second construction finds the marker, keeps the fresh value, and
        // exposes the same SharedPreferences as target.
        MultiHelper(context)
        assertTrue(prefs.all.isEmpty())
        assertTrue(File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup").exists())
        prefs.edit().putString("token", "fresh").commit()
        assertSame(prefs, MultiHelper(context).target)
        assertEquals("fresh", prefs.getString("token", null))
    }
}
