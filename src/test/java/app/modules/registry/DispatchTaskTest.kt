/*
 * Tests DispatchTask, which holds a target, an integer kind and an argument, and whose run applies
 * the chosen action. The run helper builds and runs one task per call, so each assertion shows
 * what a single kind does to its target. The two-argument constructors cover a Throwable and an
 * Intent without a kind. Targets range from small library classes to activities, services, file
 * descriptors and React Native objects.
 */
package app.modules.registry

import android.app.Activity
import android.app.job.JobParameters
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.PersistableBundle
import android.os.Process
import android.widget.TextView
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.runtime.internal.bolts.Task
import com.facebook.react.runtime.internal.bolts.TaskCompletionSource
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.datepicker.C_2
import com.google.android.material.datepicker.F_2
import com.reactnativegooglesignin.RNGoogleSigninModule
import com.swmansion.rnscreens.gamma.tabs.TabsScreen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
  private val app = RuntimeEnvironment.getApplication()

  private fun run(target: Any?, kind: Int, context: Any?) = DispatchTask(target, kind, context).run()

  @Test
  fun firebaseComponentAndWorkActionsReachTheirTargets() {
    val told = mutableListOf<Any?>()
    val provider = l5.b { "value" }
    val optional = K4.r { told += it }
    run(optional, 1, provider)
    assertEquals(listOf<Any?>(provider), told)
    assertSame(provider, optional.b)
    // Kind 1 hands the provider over once, and delivering again to the same target throws
    // IllegalStateException.
    assertThrows(IllegalStateException::class.java) { run(optional, 1, provider) }

    val lazySet = K4.p_2(emptyList())
    // While b is unset, kind 2 keeps the provider itself in a. Once b holds a set, the provider's
    // value goes into b instead.
    run(lazySet, 2, provider)
    assertEquals(setOf(provider), lazySet.a)
    lazySet.b = mutableSetOf()
    run(lazySet, 2, provider)
    assertEquals(setOf<Any>("value"), lazySet.b)

    val event = i5.a_2(String::class.java, "payload")
    // Kind 3 calls the entry's handler with the event through the entry's executor, which runs
    // inline here so the result is visible at once.
    run(mapOf(i5.b { told += it } to Executor { it.run() }).entries.first(), 3, event)
    assertSame(event, told.last())

    // Kind 4 runs the Runnable at the priority given to the target, which the Runnable reads back
    // on its own thread.
    run(L4.a_2(Process.THREAD_PRIORITY_BACKGROUND, null), 4, Runnable { told += Process.getThreadPriority(Process.myTid()) })
    assertEquals(Process.THREAD_PRIORITY_BACKGROUND, told.last())

    val completion = L4.i_2()
    // Kind 5 completes the future with the Callable's value, or, if the Callable throws, with that
    // exception as the cause of the failure.
    run(Callable { 42 }, 5, q1.a_2(completion))
    assertEquals(42, completion.get())
    val failed = L4.i_2()
    run(Callable { throw java.io.IOException("disk") }, 5, q1.a_2(failed))
    assertTrue(runCatching { failed.get() }.exceptionOrNull()!!.cause is java.io.IOException)

    val processor = T0.e_2()
    val id = b1.j_2("work", 0)
    processor.j += T0.c { workId, reschedule -> told.add(listOf(workId, reschedule)) }
    // Kind 10 reports the work id with reschedule false to each listener in j.
    run(processor, 10, id)
    assertEquals(listOf(id, false), told.last())

    val wrapper = T0.t_2()
    val running = d1.j_2()
    // Kind 11 cancels the given future only once H has been cancelled, and leaves it running
    // before that.
    run(wrapper, 11, running)
    wrapper.H.cancel(false)
    assertTrue(!running.isCancelled)
    run(wrapper, 11, running)
    assertTrue(running.isCancelled)

    val launcher = b1.l_2()
    val token = T0.j_2(id)
    run(G3.c0_2(launcher), 12, token)
    // Kind 12 stops the token's work, and the launcher records stop reason 3.
    assertEquals(3, launcher.stopReason(token))

    run(listOf(Y0.c { told += it }), 16, Z0.e_2("constrained"))
    // Kind 16 passes the argument to every listener in the list.
    assertEquals("constrained", told.last())

    val foreground = d1.j_2()
    // Kind 18 completes the foreground future with the worker's info, but cancels it when the
    // first future was already cancelled.
    run(c1.r(d1.j_2(), c1.r.Worker { "info" }), 18, foreground)
    assertEquals("info", foreground.get())
    val stopped = d1.j_2()
    run(c1.r(d1.j_2().apply { cancel(true) }, c1.r.Worker { "info" }), 18, stopped)
    assertTrue(stopped.isCancelled)
  }

  @Test
  fun crashReportActionsSetTheUserIdAndWriteNonFatalsUnderTheOpenSession() {
    val writes = mutableListOf<Runnable>()
    val keys = S4.m(R4.e_2(R4.d { writes += it; it.run() }))
    val writer = Q4.y()
    val controller = Q4.o_2(keys, writer)
    val crashlytics = Q4.u_2(controller)

    // Kind 8 trims the user id and does not write it again when it equals the stored one. A
    // 2000-character id is cut to 1024 characters.
    run(crashlytics, 8, "  user-7 ")
    run(crashlytics, 8, "user-7")
    assertEquals("user-7", keys.writtenUserId)
    assertEquals("an unchanged id is not written again", 1, writes.size)
    run(crashlytics, 8, "x".repeat(2000))
    assertEquals(1024, keys.writtenUserId.length)

    val error = IllegalStateException("boom")
    // A Throwable run writes a non-fatal only while a session is open, and kind 7 on the
    // controller opens session-1. The event carries the current time in seconds. After
    // controller.n is replaced by one whose e is set, nothing more is written.
    DispatchTask(crashlytics, error).run()
    assertTrue("no open session: dropped", writer.events.isEmpty())
    run(controller, 7, "session-1")
    DispatchTask(crashlytics, error).run()
    val event = writer.events.single()
    assertEquals(listOf<Any>(error, "error", "session-1"), listOf(event.throwable, event.type, event.metadata.sessionId))
    assertTrue(Math.abs(event.metadata.timestampSeconds - System.currentTimeMillis() / 1000) <= 1)
    controller.n = Q4.w().apply { e.set(true) }
    DispatchTask(crashlytics, error).run()
    assertEquals(1, writer.events.size)

    val uploader = X4.c(T2.o(T2.j_2("cct", Q2.d_2.DEFAULT)))
    val latch = CountDownLatch(2)
    // Kind 15 counts the latch down on every run, even before the runtime is initialised. After
    // T2.q.b(), the next run also records one upload under cct with priority HIGHEST as attempt 1.
    run(uploader, 15, latch)
    assertEquals("released although the runtime is not initialised", 1L, latch.count)
    T2.q.b()
    run(uploader, 15, latch)
    val upload = T2.q.a().d.uploads.single()
    assertEquals(listOf<Any>("cct", Q2.d_2.HIGHEST, 1, 0L), listOf(upload.context.a, upload.context.c, upload.attempt, latch.count))
  }

  @Test
  fun androidAndReactNativeActionsReachTheirTargets() {
    val holder = InstallReferrerHolder()
    // Kind 0 connects an install referrer client. The test environment has no referrer service, so
    // the stored response code is SERVICE_UNAVAILABLE.
    run(holder, 0, app)
    assertTrue(holder.referrerClient is InstallReferrerClient && holder.stateListener is InstallReferrerStateListener)
    assertEquals(InstallReferrerClient.SERVICE_UNAVAILABLE, holder.responseCode)

    val fonts = mutableListOf<Typeface>()
    // Kind 6 delivers the typeface to the font callback.
    run(object : M.b() { override fun onFontRetrieved(typeface: Typeface) { fonts += typeface } }, 6, Typeface.MONOSPACE)
    assertEquals(listOf(Typeface.MONOSPACE), fonts)

    val web = U5.e_2(app)
    // Kind 13 loads the URL into the web view.
    run(U5.f_2(web), 13, "https://example.test/page")
    assertEquals("https://example.test/page", shadowOf(web).lastLoadedUrl)

    run(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.test")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 19, app)
    assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
    val refusing = object : ContextWrapper(app) {
      override fun startActivity(intent: Intent) = throw IllegalStateException("no activity")
    }
    // Kind 19 starts the intent from the context. The two-argument form with a context whose
    // startActivity throws still returns from run without throwing.
    DispatchTask(refusing, Intent()).run()

    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Kind 14 starts the sign-in activity for a result with RC_SIGN_IN.
    run(RNGoogleSigninModule(ReactApplicationContext(app)), 14, activity)
    assertEquals(RNGoogleSigninModule.RC_SIGN_IN, shadowOf(activity).nextStartedActivityForResult.requestCode)

    val jobs = Robolectric.buildService(JobInfoSchedulerService::class.java).create().get()
    // Kind 17 finishes the job without asking for a reschedule.
    run(jobs, 17, JobParameters(null, null, 7, PersistableBundle(), Bundle(), null, 0, false, false, false, null, null, null))
    assertTrue(shadowOf(jobs).isJobFinished && !shadowOf(jobs).isRescheduleNeeded)

    val layout = TextView(app)
    var invalid = 0
    val format = SimpleDateFormat("MMM d, yyyy", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    // Kind 27 marks the field invalid: the error shows the pattern and today's date with spaces
    // made non-breaking, and the invalid callback runs once.
    run(C_2(layout, format, TextView(app)) { invalid++ }, 27, "MMM d, yyyy")
    val today = format.format(Date(F_2.d().timeInMillis)).replace(' ', '\u00a0')
    assertEquals("Invalid format.\nUse: MMM\u00a0d,\u00a0yyyy\nExample: $today", layout.error.toString())
    assertEquals(1, invalid)

    val answers = mutableListOf<Any?>()
    val picker = com.imagepicker.b(app, null) { answers += it.single() }
    // Kind 28 turns picked URIs into a result map whose assets carry the file name, and afterwards
    // u is null. An argument that is not a Uri yields errorCode others.
    run(picker, 28, listOf(Uri.parse("file:///sdcard/photo.jpg")))
    assertEquals("photo.jpg", ((answers.last() as Map<*, *>)["assets"] as List<Map<*, *>>).single()["fileName"])
    assertNull(picker.u)
    run(com.imagepicker.b(app, null) { answers += it.single() }, 28, listOf("not a uri"))
    assertEquals("others", (answers.last() as Map<*, *>)["errorCode"])

    val screen = TabsScreen()
    val icon = ColorDrawable()
    // Kind 99 sets the drawable as the screen's icon.
    run(screen, 99, icon)
    assertSame(icon, screen.icon)

    val blob = java.io.File(app.cacheDir, "blob")
    // Kind 23 writes the bytes through the descriptor into its file.
    run(ParcelFileDescriptor.open(blob, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY), 23, byteArrayOf(1, 2, 3))
    assertEquals(listOf<Byte>(1, 2, 3), blob.readBytes().toList())

    val source = TaskCompletionSource<Any>()
    // Kind 26 runs the Callable into the completion source. Kind 25 then stores that task's result
    // as the host's react instance.
    run(Callable { "instance" }, 26, source)
    val host = com.facebook.react.runtime.ReactHostImpl()
    run(host, 25, source.task)
    assertEquals("instance", host.reactInstance)
  }
}
