/*
 * Runs one of many small deferred actions, picked by the integer kind and carried out on the
 * untyped target and context objects it was built with. The three-argument constructor takes any
 * kind; the two secondary constructors fix kinds 9 and 19. Each branch of run() casts target and
 * context to the types it expects, so a mismatched pair fails with a ClassCastException only when
 * the task runs. Branches either do their work inline (reflection, locking, error formatting,
 * callbacks) or pass both objects on to a static helper of the class involved.
 */
package app.modules.registry

import G3.c0_2

import K4.p_2
import K4.r

import Q4.o_2
import Q4.u_2

import T0.t_2

import T2.q

import ai.rentefen.R

import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.ParcelFileDescriptor
import android.os.StrictMode
import android.util.Log

import app.miraren.core.Logger

import b1.j_2
import b1.l_2

import c7.k_2

import com.facebook.react.animated.NativeAnimatedNodesManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.devsupport.inspector.TracingState
import com.facebook.react.devsupport.perfmonitor.PerfMonitorOverlayManager
import com.facebook.react.internal.ChoreographerProvider
import com.facebook.react.modules.blob.BlobCollector
import com.facebook.react.modules.blob.BlobModule
import com.facebook.react.modules.blob.BlobProvider
import com.facebook.react.modules.core.ReactChoreographer
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.internal.bolts.Task
import com.facebook.react.runtime.internal.bolts.TaskCompletionSource
import com.facebook.react.uimanager.events.Event
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.datepicker.C_2
import com.google.android.material.datepicker.F_2
import com.reactnativegooglesignin.RNGoogleSigninModule
import com.swmansion.rnscreens.gamma.tabs.TabsScreen
import com.swmansion.rnscreens.gamma.tabs.image.a

import java.lang.reflect.Proxy
import java.util.Collections
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

import o4.x

class DispatchTask(val target: Any?, val kind: Int, val context: Any?) : Runnable {

  /**
   * Fixes kind 9, so run() records the given throwable as a non-fatal event on target.
   */
  constructor(target: u_2, context: Throwable) : this(target, 9, context) {
    val map = Collections.EMPTY_MAP
  }

  /**
   * Fixes kind 19; the arguments are swapped, so the Intent becomes target and the Context becomes
   * context.
   */
  constructor(context: Context, target: Intent) : this(target, 19, context)

  override fun run() {
    when (kind) {
      0 -> {
        // Builds the install-referrer client by reflection and starts its connection, with a
        // dynamic proxy of the state-listener interface as callback. Any reflective failure is
        // printed to stderr and swallowed, so the holder's fields may stay unset.
        val holder = target as InstallReferrerHolder
        val appContext = context as Context
        try {
          val clientClass = InstallReferrerHolder.referrerClientClass
          val builder = clientClass.getMethod("newBuilder", Context::class.java).invoke(null, appContext)
          holder.referrerClient = builder.javaClass.getMethod("build").invoke(builder)
          val listenerClass = InstallReferrerHolder.stateListenerClass
          holder.stateListener = Proxy.newProxyInstance(
            listenerClass.classLoader,
            arrayOf(listenerClass),
            InstallReferrerHandler(0, holder),
          )
          clientClass.getMethod("startConnection", listenerClass).invoke(holder.referrerClient, holder.stateListener)
        } catch (e: Exception) {
          System.err.println("RNInstallReferrerClient exception. getInstallReferrer will be unavailable: " + e.message)
          e.printStackTrace(System.err)
        }
      }
      1 -> {
        val optionalProvider = target as r
        val provider = context as l5.b
        // r.d marks the not-yet-provided state; a second call finds another value in b and throws.
        if (optionalProvider.b !== r.d) {
          throw IllegalStateException("provide() can be called only once.")
        }
        // Reads and clears the pending value and stores the provider under the lock, then calls d
        // on the old value once the lock is released.
        val pending = synchronized(optionalProvider) {
          val previous = optionalProvider.a
          optionalProvider.a = null
          optionalProvider.b = provider
          previous
        }
        pending.d(provider)
      }
      2 -> {
        val providerSet = target as p_2
        val provider = context as l5.b
        synchronized(providerSet) {
          // While b is null, providers are queued in a; once b exists, each provider is resolved
          // at once with get() and its value is added to b.
          if (providerSet.b == null) {
            providerSet.a.add(provider)
          } else {
            providerSet.b.add(provider.get())
          }
        }
      }
      3 -> {
        val entry = target as Map.Entry<*, *>
        val event = context as i5.a_2
        (entry.key as i5.b).a(event)
      }
      4 -> {
        val threadFactory = target as L4.a_2
        val runnable = context as Runnable
        // Applies the factory's priority and, if one is set, its StrictMode policy to the current
        // thread before running the wrapped runnable.
        android.os.Process.setThreadPriority(threadFactory.c)
        val policy = threadFactory.d
        if (policy != null) {
          StrictMode.setThreadPolicy(policy)
        }
        runnable.run()
      }
      5 -> {
        val callable = target as Callable<*>
        val completion = (context as q1.a_2).t as L4.i_2
        try {
          // The callable's result goes to k, and any Exception it throws goes to l, so the
          // completion is settled exactly once.
          completion.k(callable.call())
        } catch (e: Exception) {
          completion.l(e)
        }
      }
      6 -> (target as M.b).h(context as Typeface)
      7 -> (target as o_2).c(context as String, false)
      8 -> {
        val crashlytics = target as u_2
        val value = context as String
        val keys = crashlytics.h.d
        val sanitized = S4.e_2.a(1024, value)
        // The compare-and-set happens under the reference's own lock; the return there leaves
        // run() entirely, so no follow-up task is scheduled when the value is unchanged.
        synchronized(keys.z) {
          val current = keys.z.reference
          // Null and null count as unchanged, as do two equal strings.
          val unchanged = if (sanitized == null) current == null else sanitized == current
          if (unchanged) {
            return
          }
          keys.z.set(sanitized, true)
        }
        // Scheduled only after a real change, as a kind-9 task over keys.
        keys.u.b.a(SingleTargetTask.create(9, keys))
      }
      9 -> {
        val crashlytics = target as u_2
        val throwable = context as Throwable
        val map = Collections.emptyMap<String, String>()
        val controller = crashlytics.h
        val thread = Thread.currentThread()
        val currentTimeMillis = System.currentTimeMillis()
        val exceptionHandler = controller.n
        // The non-fatal event is written only when there is no handler or its e flag is false.
        if (exceptionHandler == null || !exceptionHandler.e.get()) {
          // Whole seconds, truncated: 12345 ms becomes 12.
          val timestampSeconds = currentTimeMillis / 1000L
          val sessionId = controller.f()
          // Without an open session the event is dropped after a warning.
          if (sessionId == null) {
            Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null)
          } else {
            val eventMetadata = S4.c(sessionId, timestampSeconds, map)
            val sessionWriter = controller.m
            val message = "Persisting non-fatal event for session $sessionId"
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
              Log.v("FirebaseCrashlytics", message, null)
            }
            sessionWriter.k(throwable, thread, "error", eventMetadata, false)
          }
        }
      }
      10 -> {
        val processor = target as T0.e_2
        val workId = context as j_2
        // Every listener is told about workId with false, under the processor's k lock.
        synchronized(processor.k) {
          val listeners = processor.j
          val size = listeners.size
          for (i in 0 until size) {
            listeners[i].a(workId, false)
          }
        }
      }
      11 -> {
        val workerWrapper = target as t_2
        val future = context as x
        // The future is cancelled only when the wrapper's state is a d1.a_2; otherwise nothing
        // happens.
        if (workerWrapper.H.s is d1.a_2) {
          future.cancel(true)
        }
      }
      12 -> {
        val scheduler = target as c0_2
        val token = context as T0.j_2
        (scheduler.c as l_2).v(token, 3)
      }
      13 -> {
        val client = target as U5.f_2
        val url = context as String
        val view = client.a
        view.c(url, view.url)
      }
      14 -> RNGoogleSigninModule.a(target as RNGoogleSigninModule, context as Activity)
      15 -> {
        val uploader = target as X4.c
        val latch = context as CountDownLatch
        try {
          val transport = uploader.h
          // The transport context is taken at HIGHEST priority before being handed to the
          // uploader.
          val transportContext = (transport.s as T2.j_2).b(Q2.d_2.HIGHEST)
          q.a().d.c(transportContext, 1)
        } catch (e: Exception) {
          // Failures are ignored; the latch is released regardless.
        }
        latch.countDown()
      }
      16 -> {
        val listeners = target as List<*>
        val tracker = context as Z0.e_2
        for (listener in listeners) {
          (listener as Y0.c).a(tracker.e)
        }
      }
      17 -> {
        val service = target as JobInfoSchedulerService
        val params = context as JobParameters
        service.jobFinished(params, false)
      }
      18 -> {
        val work = target as c1.r
        val future = context as d1.j_2
        // Completes the future with work.v.a() unless the state is d1.a_2, in which case it
        // cancels the future instead.
        if (work.s.s !is d1.a_2) {
          future.l(work.v.a())
        } else {
          future.cancel(true)
        }
      }
      19 -> {
        val appContext = context as Context
        val intent = target as Intent
        try {
          // Failures to start the activity are logged and not rethrown.
          appContext.startActivity(intent)
        } catch (e: Exception) {
          Logger.e("IntentUtils", "An error occurred whilst trying to start activity on Ui Thread", e)
        }
      }
      // Kinds 20 to 26 only forward target and context to a static helper on the named class.
      20 -> NativeAnimatedNodesManager.a(target as NativeAnimatedNodesManager, context as Event)
      21 -> PerfMonitorOverlayManager.a(target as PerfMonitorOverlayManager, context as TracingState)
      22 -> BlobCollector.a(target as ReactContext, context as BlobModule)
      23 -> BlobProvider.a(target as ParcelFileDescriptor, context as ByteArray)
      24 -> ReactChoreographer.c(target as ReactChoreographer, context as ChoreographerProvider)
      25 -> ReactHostImpl.P(target as ReactHostImpl, context as Task<*>)
      26 -> Task.Companion.b(target as Callable<*>, context as TaskCompletionSource<*>)
      27 -> {
        val formatter = target as C_2
        val text = context as String
        val layout = formatter.s
        val dateFormat = formatter.u
        val layoutContext = layout.context
        val invalidFormat = layoutContext.getString(R.string.mtrl_picker_invalid_format)
        // Spaces in the expected pattern and in the example are replaced with non-breaking spaces,
        // so neither is split across lines.
        val useFormat = String.format(
          layoutContext.getString(R.string.mtrl_picker_invalid_format_use),
          text.replace(' ', '\u00a0'),
        )
        val exampleTemplate = layoutContext.getString(R.string.mtrl_picker_invalid_format_example)
        val example = dateFormat.format(Date(F_2.d().timeInMillis)).replace(' ', '\u00a0')
        // The error text has three lines: the invalid-format notice, the expected pattern, and an
        // example date built from F_2.d() in the formatter's own format.
        layout.error = invalidFormat + "\n" + useFormat + "\n" + String.format(exampleTemplate, example)
        formatter.B.error
        formatter.A.a()
      }
      28 -> {
        val picker = target as com.imagepicker.b
        val uris = context as List<*>
        try {
          // The callback gets either the converted URI result or an "others" error carrying the
          // exception message.
          picker.u.invoke(k_2.t(uris, picker.v, picker.t))
        } catch (e: RuntimeException) {
          picker.u.invoke(k_2.m("others", e.message))
        } finally {
          // The callback is cleared in every case, so a later result cannot reach it again.
          picker.u = null
        }
      }
      else -> a(target as TabsScreen, context as Drawable)
    }
  }
}
