/*
 * Implements several callback, encoding and factory interfaces in one class, and the constructor's
 * kind chooses the branch each method runs. The secondary constructor ignores its extra argument.
 * The class reports on notification display, encodes session payloads and events to bytes, builds
 * components from a dependency container, turns a task's Bundle into a token or a fixed code, and
 * cancels alarms for a list of work entities. Apart from the lazily created VersionRegistry
 * singleton, no state is shared.
 */
package app.miraren.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.os.Bundle
import android.util.Log
import android.support.v4.media.session.a_2
import app.miraren.core.Logger
import app.miraren.core.database.MirarenCoreDatabase
import com.facebook.react.uimanager.e_2
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import components.DependencyContainer
import components.DependencyKey
import components.InstanceFactory
import events.EventEncoders
import functions.Transform
import futures.AsyncTransform
import futures.FutureValue
import futures.ImmediateFuture
import inject.InstanceProvider
import java.io.ByteArrayOutputStream
import java.io.IOException
import notifeedata.Completion
import notifeedata.WorkEntity
import payloads.SessionPayload
import scheduling.NotificationScheduler
import sessions.EventType
import sessions.SessionEvent
import sessions.SessionEvents
import tasks.PendingTask
import tasks.TaskContinuation
import text.TextCharsets
import transport.PayloadTransform
import versions.LibraryVersion
import versions.UserAgentSource
import versions.VersionRegistry

class MirarenCallbackDispatcher(
    @JvmField val kind: Int,
) : Completion, AsyncTransform, InstanceProvider, PayloadTransform,
    InstanceFactory, TaskContinuation, Transform {

    constructor(kind: Int, extra: Any?) : this(kind)

    override fun onComplete(e: Exception?, result: Any?) {
        when (kind) {
            // Kind 0 only logs, and only on failure. Every other kind acts only on success,
            // passing an e_2 built from 17 and the scheduler to MirarenCoreDatabase.writeExecutor.
            0 -> if (e != null) {
                Logger.e(
                    "MirarenAlarmManager",
                    "Failed to display notification",
                    e,
                )
            }

            else -> if (e == null) {
                val scheduler = NotificationScheduler.getInstance(a_2.a)
                MirarenCoreDatabase.writeExecutor.execute(e_2(17, scheduler))
            }
        }
    }

    override fun transform(input: Any?): Any? =
        when (kind) {
            14 -> {
                val payload = input as SessionPayload?
                val encoder = EventEncoders.ENCODER
                val out = ByteArrayOutputStream()
                // An IOException is swallowed, so the result is whatever bytes were written before
                // it, which may be none.
                try {
                    encoder.encode(payload, out)
                } catch (ignored: IOException) {
                }
                out.toByteArray()
            }

            else -> {
                val event = input as SessionEvent?
                val encoded = SessionEvents.ENCODER.encode(event)
                val eventType = EventType.SESSION_START
                // The log line always names SESSION_START, whatever event was passed in.
                Log.d("FirebaseSessions", "Session Event Type: SESSION_START")
                encoded.toByteArray(TextCharsets.DEFAULT)
            }
        }

    override fun getComponents(dependencies: DependencyContainer): Any? =
        when (kind) {
            5 ->
                FirebaseInstallationsRegistrar.a(dependencies)

            15 -> {
                val versions = dependencies.setOf(DependencyKey.of(LibraryVersion::class.java))
                // lazily creates the shared registry, double-checked
                var registry = VersionRegistry.INSTANCE
                if (registry == null) {
                    synchronized(VersionRegistry::class.java) {
                        // Reading the field again inside the lock means a thread that waited while
                        // another thread created the registry reuses that registry instead of
                        // replacing it.
                        registry = VersionRegistry.INSTANCE
                        if (registry == null) {
                            registry = VersionRegistry(0)
                            VersionRegistry.INSTANCE = registry
                        }
                    }
                }
                UserAgentSource(versions, registry)
            }

            17 ->
                FirebaseSessionsRegistrar.b(dependencies)

            else ->
                FirebaseSessionsRegistrar.a(dependencies)
        }

    override fun get(): Any? {
        // Every kind throws here.
        throw IllegalStateException()
    }

    @Throws(IOException::class)
    override fun then(task: PendingTask): Any? {
        val code: Int
        when (kind) {
            // Kinds 11 and 12 skip the task and return the fixed boxed codes 403 and -1.
            11 -> code = 403
            12 -> code = -1
            else -> {
                val bundle = task.getResult(IOException::class.java) as Bundle?
                    ?: throw IOException("SERVICE_NOT_AVAILABLE")
                // Keys are tried in order: "registration_id", then "unregistered", then "error".
                // For example, {unregistered="x"} returns "x", {error="RST"} throws
                // INSTANCE_ID_RESET, and any other error text becomes the exception message.
                var token = bundle.getString("registration_id")
                if (token == null) {
                    token = bundle.getString("unregistered")
                    if (token == null) {
                        val err = bundle.getString("error")
                        if ("RST" == err) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (err != null) {
                            throw IOException(err)
                        }
                        // When none of the three keys is present, the bundle is logged with a
                        // stack trace and the call fails as SERVICE_NOT_AVAILABLE.
                        Log.w(
                            "FirebaseMessaging",
                            "Unexpected response: $bundle",
                            Throwable(),
                        )
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                return token
            }
        }
        return code
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): FutureValue {
        // A null or empty list cancels nothing.
        val subscribers = input as List<WorkEntity>?
        if (subscribers != null) {
            for (subscriber in subscribers) {
                // An entity whose pending intent comes back null is skipped. AlarmManager is only
                // dereferenced when there is an intent to cancel.
                val pendingIntent: PendingIntent? =
                    AlarmIntents.getPendingIntent(subscriber.id)

                val alarmManager =
                    a_2.a.getSystemService("alarm") as AlarmManager?

                if (pendingIntent != null) {
                    alarmManager!!.cancel(pendingIntent)
                }
            }
        }
        // Returns the same completed null future whatever the list held.
        return ImmediateFuture.NULL_VALUE
    }
}
