/*
 * Checks under Robolectric which lifecycle observers ComponentActivity sets up and what each one
 * does, and that BackEventCompat copies a platform BackEvent. The lifecycle test takes one
 * activity through create, start, resume, stop, recreate and a final destroy. A ViewModel probe
 * and a custom content view record what each stage triggers.
 */
package androidx.activity

import android.content.Context
import android.view.View
import android.window.BackEvent
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityLifecycleTest {
    /**
     * Records onCleared so the test can tell a ViewModel kept across recreation from one cleared
     * on the final destroy.
     */
    class Probe : ViewModel() {
        var cleared = false
        override fun onCleared() {
            cleared = true
        }
    }

    /**
     * Counts calls to onCancelPendingInputEvents after running View's own handling.
     */
    class InputView(context: Context) : View(context) {
        var cancelled = 0
        override fun onCancelPendingInputEvents() {
            super.onCancelPendingInputEvents()
            cancelled++
        }
    }

    @Test
    fun lifecycleObserversOfComponentActivity() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        // kind 3 handed the platform dispatcher over on create; kind 2 ran once and unregistered
        assertSame(activity.onBackInvokedDispatcher, activity.mOnBackPressedDispatcher.invoker)
        assertEquals(3, (activity.lifecycle as LifecycleRegistry).observerCount)
        val input = InputView(activity)
        activity.setContentView(input)
        controller.start().resume()
        val probe = Probe()
        // Stored under the key probe so the recreated activity's store can be queried with the
        // same key.
        activity.viewModelStore.put("probe", probe)

        // kind 1: stopping cancels pending input
        controller.pause().stop()
        // Exactly one cancel shows the stop observer fired once for the content view.
        assertEquals(1, input.cancelled)

        // kind 0 on a configuration change: context cleared, ViewModels kept for the new instance
        controller.recreate()
        // The old instance's helper has lost its context after recreation.
        assertNull(activity.mContextAwareHelper.peekAvailableContext())
        assertFalse(probe.cleared)
        // get now returns the new instance, while activity still refers to the destroyed one.
        val recreated = controller.get()
        assertSame(probe, recreated.viewModelStore.get("probe"))
        assertSame(recreated, recreated.mContextAwareHelper.peekAvailableContext())

        // kind 0 on a final destroy clears the ViewModels
        controller.pause().stop().destroy()
        assertTrue(probe.cleared)
    }

    @Test
    fun backEventCompatCopiesPlatformEvent() {
        // Each field gets a distinct value, so any swapped copy shows up.
        val compat = BackEventCompat(BackEvent(1.5f, 2.5f, 0.25f, BackEvent.EDGE_RIGHT))
        assertEquals(1.5f, compat.touchX)
        assertEquals(2.5f, compat.touchY)
        assertEquals(0.25f, compat.progress)
        assertEquals(BackEvent.EDGE_RIGHT, compat.swipeEdge)
    }
}
