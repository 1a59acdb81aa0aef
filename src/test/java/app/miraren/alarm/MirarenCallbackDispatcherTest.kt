/*
 * Tests MirarenCallbackDispatcher, whose integer argument selects one of several callback roles.
 * The roles covered are reacting to a finished notification, JSON encoding of session data,
 * component factories over a dependency container, mapping a registration bundle, and cancelling
 * alarms for work entities. Some roles finish their work on MirarenCoreDatabase.writeExecutor, so
 * drainExecutor waits for it before the database is checked.
 */
package app.miraren.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.a_2
import app.miraren.core.database.MirarenCoreDatabase
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import components.DependencyContainer
import components.DependencyKey
import futures.ImmediateFuture
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import notifeedata.WorkEntity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import payloads.SessionPayload
import scheduling.NotificationScheduler
import sessions.EventType
import sessions.SessionEvent
import tasks.PendingTask
import versions.LibraryVersion
import versions.UserAgentSource
import versions.VersionRegistry

@RunWith(RobolectricTestRunner::class)
class MirarenCallbackDispatcherTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms get() = app.getSystemService(AlarmManager::class.java)!!

    @Before
    fun setUp() {
        a_2.a = app
    }

    /**
     * Waits up to 5 seconds for a marker task on the write executor, so work submitted before it
     * has had a chance to run.
     */
    private fun drainExecutor() {
        val done = CountDownLatch(1)
        MirarenCoreDatabase.writeExecutor.execute { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun completionLogsFailuresAndClearsScheduledWorkOnSuccess() {
        val scheduler = NotificationScheduler.getInstance(app)
        scheduler.insert(WorkEntity("n1"))
        // Kind 0 only logs the failure. Kind 3 keeps scheduled work when given an error and
        // deletes all of it on success, in both cases on the write executor.
        MirarenCallbackDispatcher(0).onComplete(IllegalStateException("no channel"), null)
        assertTrue(ShadowLog.getLogsForTag("MirarenAlarmManager").any { it.msg == "Failed to display notification" })
        MirarenCallbackDispatcher(3).onComplete(IOException("failed"), null)
        drainExecutor()
        assertEquals(1, scheduler.getAll().size)
        MirarenCallbackDispatcher(3).onComplete(null, null)
        drainExecutor()
        assertTrue(scheduler.getAll().isEmpty())
    }

    @Test
    fun transformEncodesSessionPayloadsAndEvents() {
        val event = SessionEvent(EventType.SESSION_START, "s2", "s1", 1, 1_700_000_000_000_000L)
        // Kind 14 nests each event under events and session_data. Kind 1 encodes a single event as
        // UTF-8 JSON and logs its type.
        val payload = JSONObject(String(MirarenCallbackDispatcher(14).transform(SessionPayload(listOf(event))) as ByteArray))
        assertEquals("s2", payload.getJSONArray("events").getJSONObject(0).getJSONObject("session_data").getString("session_id"))
        val encoded = JSONObject(String(MirarenCallbackDispatcher(1).transform(event) as ByteArray, Charsets.UTF_8))
        assertEquals("SESSION_START", encoded.getString("event_type"))
        assertEquals(1, encoded.getJSONObject("session_data").getInt("session_index"))
        assertTrue(ShadowLog.getLogsForTag("FirebaseSessions").any { it.msg == "Session Event Type: SESSION_START" })
    }

    @Test
    fun componentFactoriesBuildFromTheirDependencies() {
        val versions = setOf(LibraryVersion("fire-core", "21.0.0"))
        val container = object : DependencyContainer {
            @Suppress("UNCHECKED_CAST")
            override fun <T> get(key: DependencyKey<T>): T = app as T
            @Suppress("UNCHECKED_CAST")
            override fun <T> setOf(key: DependencyKey<T>): Set<T> =
                if (key.type == LibraryVersion::class.java) versions as Set<T> else emptySet()
        }
        // Kind 15 builds a user agent over the shared VersionRegistry, and a second call reuses
        // that same registry. A version registered afterwards therefore still appears in the first
        // source's space-separated user agent, which is compared here as a set.
        val first = MirarenCallbackDispatcher(15).getComponents(container) as UserAgentSource
        val registry = VersionRegistry.INSTANCE!!
        MirarenCallbackDispatcher(15).getComponents(container)
        assertSame(registry, VersionRegistry.INSTANCE)
        registry.register(LibraryVersion("fire-sessions", "2.0.0"))
        assertEquals(setOf("fire-core/21.0.0", "fire-sessions/2.0.0"), first.getUserAgent().split(" ").toSet())

        assertSame(app, (MirarenCallbackDispatcher(5).getComponents(container) as FirebaseInstallationsRegistrar.Installations).context)
        assertTrue(MirarenCallbackDispatcher(17).getComponents(container) is FirebaseSessionsRegistrar.SessionGenerator)
        assertTrue(MirarenCallbackDispatcher(0).getComponents(container) is FirebaseSessionsRegistrar.Sessions)
        // Kind 0 builds components, but get cannot supply an instance and throws
        // IllegalStateException.
        try {
            MirarenCallbackDispatcher(0).get()
            fail("get supplied an instance")
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Builds a task that always succeeds, whose result is a bundle of the given string pairs, or
     * null when bundle is false.
     */
    private fun task(vararg pairs: Pair<String, String>, bundle: Boolean = true): PendingTask {
        val result = if (bundle) Bundle().apply { pairs.forEach { putString(it.first, it.second) } } else null
        return object : PendingTask() {
            override fun <X : Throwable> getResult(exceptionType: Class<X>) = result
            override fun isSuccessful() = true
            override fun getResult() = result
            override fun getException(): Exception? = null
        }
    }

    private fun thenFails(task: PendingTask): String? =
        try {
            MirarenCallbackDispatcher(0).then(task)
            null
        } catch (e: IOException) {
            e.message
        }

    @Test
    fun thenMapsTheRegistrationBundle() {
        // Kinds 11 and 12 return fixed values whatever the bundle holds. For kind 0,
        // registration_id wins over unregistered, and unregistered alone returns its value. Error
        // RST is reported as INSTANCE_ID_RESET and other errors pass through unchanged. A bundle
        // without these keys, or no bundle at all, fails with SERVICE_NOT_AVAILABLE.
        assertEquals(403, MirarenCallbackDispatcher(11).then(task()))
        assertEquals(-1, MirarenCallbackDispatcher(12).then(task()))
        assertEquals("tok", MirarenCallbackDispatcher(0).then(task("registration_id" to "tok", "unregistered" to "x")))
        assertEquals("app", MirarenCallbackDispatcher(0).then(task("unregistered" to "app")))
        assertEquals("INSTANCE_ID_RESET", thenFails(task("error" to "RST")))
        assertEquals("TOO_MANY", thenFails(task("error" to "TOO_MANY")))
        assertEquals("SERVICE_NOT_AVAILABLE", thenFails(task("other" to "1")))
        assertEquals("SERVICE_NOT_AVAILABLE", thenFails(task(bundle = false)))
    }

    @Test
    fun applyCancelsTheAlarmOfEachWorkEntity() {
        for (id in listOf("a", "b")) {
            // The request code is the id's hashCode and the intent carries ACTION_DISPLAY and the
            // package, so the dispatcher's cancel for that id matches this alarm.
            val intent = Intent(AlarmIntents.ACTION_DISPLAY).setPackage(app.packageName)
            val pending = PendingIntent.getBroadcast(app, id.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE)
            alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60_000, pending)
        }
        assertEquals(2, shadowOf(alarms).scheduledAlarms.size)
        // Kind 0 cancels only alarms whose id appears in the list, and id c has none. A null list
        // also returns NULL_VALUE.
        assertSame(ImmediateFuture.NULL_VALUE, MirarenCallbackDispatcher(0).apply(listOf(WorkEntity("a"), WorkEntity("c"))))
        assertEquals(1, shadowOf(alarms).scheduledAlarms.size)
        MirarenCallbackDispatcher(0).apply(listOf(WorkEntity("b")))
        assertTrue(shadowOf(alarms).scheduledAlarms.isEmpty())
        assertSame(ImmediateFuture.NULL_VALUE, MirarenCallbackDispatcher(0).apply(null))
    }
}
