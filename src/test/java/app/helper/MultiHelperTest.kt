package app.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.ResultReceiver
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.gson.JsonIOException
import com.google.gson.reflect.TypeToken
import common.Outcome
import errors.UnmatchedBranchException
import holders.ContextHolder
import hooks.Binding
import identity.IdentityCallback
import identity.IdentityClient
import identity.IdentityRequest
import identity.IdentityService
import java.io.File
import java.util.EnumMap
import java.util.concurrent.TimeUnit
import measurement.MeasurementHost
import measurement.MeasurementLogger
import measurement.MeasurementRuntime
import measurement.MeasurementScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import persistence.ContextStore
import reporting.MessageSink
import state.ClosedState
import state.DataState
import state.ReadFailure
import state.StoreState
import tasks.TaskSource
import transport.EventStore
import transport.TransportRuntime

@RunWith(RobolectricTestRunner::class)
class MultiHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private inline fun <reified T : Throwable> thrown(block: () -> Unit): T {
        try {
            block()
        } catch (e: Throwable) {
            if (e is T) return e
            throw e
        }
        fail("nothing thrown")
        throw AssertionError()
    }

    @Test
    fun acceptSendsCallbackRequestIdAndMetadataOneWay() {
        val sent = ArrayList<String>()
        var callback: IBinder? = null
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
        assertEquals(listOf("2/${IBinder.FLAG_ONEWAY}", "req-7", "1", context.packageName), sent)

        val answer = Parcel.obtain().apply {
            writeInterfaceToken(IdentityCallback.DESCRIPTOR)
            writeInt(0)
            writeBundle(Bundle().apply { putString("token", "t") })
        }
        callback!!.transact(IBinder.FIRST_CALL_TRANSACTION, answer, null, 0)
        assertEquals("t", (completion.getResult() as Bundle).getString("token"))
    }

    @Test
    fun logEventDropsWithoutAppIdElsePostsToScheduler() {
        val logger = MeasurementLogger().apply { initialize() }
        val host = MeasurementHost(MeasurementRuntime(logger), MeasurementScheduler { it.run() })
        val helper = MultiHelper(1, host)
        helper.logEvent("", "purchase", null)
        assertTrue(host.loggedEvents().isEmpty())
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.contains("AppId not known when logging event: purchase") })
        helper.logEvent("app-1", "purchase", Bundle())
        assertEquals("app-1/purchase", host.loggedEvents().single().let { "${it.appId}/${it.name}" })

        // Without a runtime nothing is logged; with an uninitialised logger the check fails.
        MultiHelper(1, MeasurementHost(null, MeasurementScheduler { it.run() })).logEvent(null, "x", null)
        val unready = MeasurementHost(MeasurementRuntime(MeasurementLogger()), MeasurementScheduler { it.run() })
        thrown<IllegalStateException> { MultiHelper(1, unready).logEvent(null, "x", null) }
    }

    @Test
    fun buildComponentSharesMemoisedPartsAndNeedsContext() {
        val component = MultiHelper(2, context).buildComponent()
        val runtime = component.runtimeProvider.get() as TransportRuntime
        assertSame(runtime, component.runtimeProvider.get())
        val store = component.storeProvider.get() as EventStore
        assertEquals(context.packageName, store.packageName)
        for (shared in listOf(runtime.scheduler.store, runtime.scheduler.guard, runtime.uploader.store,
                runtime.uploader.metricsStore, runtime.initializer.store, runtime.initializer.workScheduler.store)) {
            assertSame(store, shared)
        }
        assertSame(component.registryProvider.get(), runtime.uploader.registry)
        assertSame(runtime.scheduler.executor, runtime.initializer.executor)
        val e = thrown<IllegalStateException> { MultiHelper(2, null as Any?).buildComponent() }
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
        assertEquals(listOf("3/3"), received)
        assertTrue(activity.isFinishing)
        assertTrue(ShadowLog.getLogsForTag("ProxyBillingActivityV2").any { it.msg.contains("resultCode -1 and billing's responseCode: 3") })

        // No receiver: the response is only logged and the activity still finishes.
        val second = Robolectric.buildActivity(ProxyBillingActivityV2::class.java).create().get()
        MultiHelper(4, second).onResult(result.ActivityOutcome(Activity.RESULT_CANCELED, null))
        assertTrue(second.isFinishing)
    }

    @Test
    fun getNewObjectOutcomeAndToString() {
        assertSame(context, (MultiHelper(7, ContextHolder(context)).get() as ContextStore).context)

        val enumMapType = object : TypeToken<EnumMap<TimeUnit, String>>() {}.type
        @Suppress("UNCHECKED_CAST")
        val map = MultiHelper(9, enumMapType).newObject() as EnumMap<TimeUnit, String>
        map[TimeUnit.SECONDS] = "s"
        assertEquals("{SECONDS=s}", map.toString())
        thrown<JsonIOException> { MultiHelper(9, EnumMap::class.java).newObject() }
        val wildcardKey = object : TypeToken<Map<out Enum<*>, String>>() {}.type
        thrown<JsonIOException> { MultiHelper(9, wildcardKey).newObject() }

        val messages = ArrayList<String>()
        MultiHelper(10, MessageSink { messages += it }).onOutcome(object : Outcome {})
        assertEquals(listOf(""), messages)
        assertEquals("<name>", MultiHelper(8, "name").toString())
    }

    @Test
    fun updateStateKeepsNewestDataAndRefusesUnknownStates() {
        val helper = MultiHelper(14)
        val first = DataState("a", 1)
        helper.updateState(first)
        assertSame(first, helper.currentState())
        helper.updateState(DataState("old", 0))
        assertSame(first, helper.currentState())
        val second = DataState("b", 2)
        helper.updateState(second)
        assertSame(second, helper.currentState())

        val failed = MultiHelper(14)
        failed.updateState(ReadFailure(RuntimeException(), 0))
        failed.updateState(first)
        assertSame(first, failed.currentState())

        val closed = MultiHelper(14).apply { updateState(ClosedState(RuntimeException())) }
        val closedState = closed.currentState()
        closed.updateState(second)
        assertSame(closedState, closed.currentState())

        val other = MultiHelper(14).apply { updateState(object : StoreState(3) {}) }
        thrown<UnmatchedBranchException> { other.updateState(first) }
    }

    @Test
    fun constructorsClearRestoredPreferencesOnceAndRegisterCallbacks() {
        val prefs = context.getSharedPreferences("com.google.android.gms.appid", 0)
        prefs.edit().putString("token", "restored").commit()
        MultiHelper(context)
        assertTrue(prefs.all.isEmpty())
        assertTrue(File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup").exists())
        prefs.edit().putString("token", "fresh").commit()
        assertSame(prefs, MultiHelper(context).target)
        assertEquals("fresh", prefs.getString("token", null))

        val binding = Binding(0, null)
        var called = 0
        MultiHelper(binding) { called++ }
        binding.runCallbacks()
        assertEquals(1, called)

        val options = MultiHelper(0).target as config.Options
        assertTrue(options.enabled)
        assertFalse(options.exclusive)
        assertNotNull(MultiHelper(19).target)
    }
}
