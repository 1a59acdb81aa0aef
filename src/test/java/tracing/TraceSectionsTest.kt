/*
 * Checks TraceUtils' section, async-section and counter helpers against Robolectric's ShadowTrace.
 * It also checks updateElevation, which sums the elevations of a view's ancestors into an
 * ElevatedShape's state. The shape's refresh callback runs only when that sum changes.
 */
package tracing

import android.widget.FrameLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowTrace
import support.ElevatedShape
import support.ElevationConfig
import support.ElevationState

@RunWith(RobolectricTestRunner::class)
class TraceSectionsTest {
    @Test
    fun tracesSectionsAndCounters() {
        val longName = "s".repeat(200)
        TraceUtils.beginSection(longName)
        // A 200-character name is cut to its first 127 characters before it reaches the platform
        // trace.
        assertEquals("s".repeat(127), ShadowTrace.getCurrentSections().peekLast())
        // The section is ended directly on the platform API so the shadow's section stack is empty
        // again.
        android.os.Trace.endSection()
        TraceUtils.beginAsyncSection(7, "load")
        assertEquals(listOf("load" to 7), ShadowTrace.getCurrentAsyncSections().map { it.sectionName to it.cookie })
        TraceUtils.endAsyncSection(7, "load")
        assertEquals(0, ShadowTrace.getCurrentAsyncSections().size)
        TraceUtils.traceCounter(5, "queued")
        assertEquals("queued" to 5L, ShadowTrace.getCounters().last().let { it.name to it.value })
    }

    @Test
    fun updatesElevationFromAncestorsOnlyOnChange() {
        val context = RuntimeEnvironment.getApplication()
        val outer = FrameLayout(context).apply { elevation = 2f }
        val inner = FrameLayout(context).apply { elevation = 3f }
        val view = FrameLayout(context).apply { elevation = 100f }
        outer.addView(inner)
        inner.addView(view)
        var refreshes = 0
        val state = ElevationState(ElevationConfig(true))
        val shape = ElevatedShape(state) { refreshes++ }

        TraceUtils.updateElevation(view, shape)
        // The view's own 100 is not counted; only inner 3 plus outer 2 gives 5.
        assertEquals(5f, state.elevation)
        TraceUtils.updateElevation(view, shape)
        // The second call finds the same sum, 5, so the callback has still run only once.
        assertEquals(1, refreshes)

        inner.elevation = 4f
        TraceUtils.updateElevation(view, shape)
        // Raising inner to 4 makes the sum 4 + 2 = 6, a change, so the callback runs a second
        // time.
        assertEquals(6f to 2, state.elevation to refreshes)

        // without an enabled overlay nothing is summed
        TraceUtils.updateElevation(view, ElevatedShape(ElevationState(ElevationConfig(false))) { refreshes++ })
        assertEquals(2, refreshes)
    }
}
