/*
 * Tests ViewBehavior's static helpers: parsing SVG path data, resizing and null-checking arrays,
 * completing futures, reading purchase verification maps and formatting dates. It also checks how
 * a kind-3 subclass names itself. The first class runs as plain JUnit, while the date test runs
 * under Robolectric in its own class.
 */
package app.core

import B.Resolver
import N.PathSegment
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import c6.AppleVerification
import c6.GoogleVerification
import c6.PurchaseVerification
import c6.VerificationPayload
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale
import java.util.concurrent.ExecutionException

class ViewBehaviorTest {
    /**
     * Prints each segment as its command letter followed by its numbers joined by commas, with
     * spaces between segments, so a whole parse compares as one string.
     */
    private fun render(segments: Array<PathSegment>) =
        segments.joinToString(" ") { "${it.type}" + it.params.joinToString(",") }

    @Test
    fun parsesPathData() {
        // A minus sign or a second decimal point starts a new number. So M1-2 gives 1 and -2, .5.5
        // gives 0.5 and 0.5, and z carries no numbers.
        assertEquals("M1.0,-2.0 L0.5,0.5,3.0 z", render(ViewBehavior.parsePath("M1-2 L.5.5 3z")))
        // Exponents are read in either case, 1e-2 as 0.01 and -3E1 as -30, and a minus right after
        // e belongs to the exponent.
        assertEquals("M0.01,-30.0 c1.0,2.0 Z", render(ViewBehavior.parsePath("M1e-2-3E1 c1,2Z")))
        assertEquals("M1.0,2.0 z M3.0,4.0", render(ViewBehavior.parsePath("M1 2 z M3 4")))
        // A trailing minus with no digits fails with a message quoting the whole input.
        try { ViewBehavior.parsePath("M1-"); fail() } catch (e: RuntimeException) { assertEquals("error in parsing \"M1-\"", e.message) }

        val original = ViewBehavior.parsePath("M1 2")
        val copy = ViewBehavior.copySegments(original)
        // The copy gets its own params arrays, so changing it cannot reach the original.
        assertNotSame(original[0].params, copy[0].params)
        assertEquals(render(original), render(copy))
    }

    @Test
    fun resizesAndChecksArrays() {
        // Growing pads with zeros and keeps the existing values in place.
        assertArrayEquals(floatArrayOf(1f, 2f, 0f), ViewBehavior.resizeArray(3, floatArrayOf(1f, 2f)), 0f)

        // Only the first count elements are checked. A null at index 1 passes with count 1 but
        // fails with count 2, and the message names the index.
        ViewBehavior.checkElementsNotNull(1, arrayOf("a", null))
        try { ViewBehavior.checkElementsNotNull(2, arrayOf("a", null)); fail() } catch (e: NullPointerException) { assertEquals("at index 1", e.message) }
    }

    @Test
    fun completesFuturesThroughTheResolver() {
        var completer: B.Completer? = null
        val future = ViewBehavior.getFuture(Resolver { completer = it; "loader" })
        assertEquals("loader", completer!!.tag)
        completer!!.set(42)
        assertEquals(42, future.get())

        val failure = IllegalStateException("boom")
        // An exception thrown while resolving completes the future exceptionally, and get reports
        // that same exception as its cause.
        try { ViewBehavior.getFuture(Resolver { throw failure }).get(); fail() } catch (e: ExecutionException) { assertSame(failure, e.cause) }
    }

    @Test
    fun parsesVerificationPayloads() {
        val map = linkedMapOf<String, Any?>(
            "provider" to "iapkit",
            "iapkit" to mapOf("apiKey" to "key", "apple" to mapOf("jws" to "j"), "google" to mapOf("purchaseToken" to 7))
        )
        // The google entry whose purchaseToken is the number 7 yields no GoogleVerification.
        assertEquals(PurchaseVerification(VerificationPayload("key", AppleVerification("j"), null)), ViewBehavior.parseVerification(map))
        // The provider name matches in any case, and a missing apiKey reads as null.
        assertEquals(PurchaseVerification(VerificationPayload(null, null, GoogleVerification("t"))),
            ViewBehavior.parseVerification(linkedMapOf("provider" to "Iapkit", "iapkit" to mapOf("google" to mapOf("purchaseToken" to "t")))))
        // An unknown provider raises IllegalArgumentException naming the value.
        try { ViewBehavior.parseVerification(linkedMapOf("provider" to "apple")); fail() } catch (e: IllegalArgumentException) {
            assertEquals("Unknown PurchaseVerificationProvider value: apple", e.message)
        }
    }

    @Test
    fun kindThreeNamesItselfByClass() {
        // With kind 3, toString gives the simple class name and hashCode is the hash of that name.
        assertEquals("Sheet", Sheet(3).toString())
        assertEquals("Sheet".hashCode(), Sheet(3).hashCode())
    }

    /**
     * Every abstract member returns zero or false, so only the kind-dependent toString and
     * hashCode are under test.
     */
    class Sheet(kind: Int) : ViewBehavior(kind) {
        override fun getMarginTop(params: ViewGroup.MarginLayoutParams?) = 0
        override fun applyMarginStart(params: ViewGroup.MarginLayoutParams?, value: Int) {}
        override fun applyMarginRange(params: ViewGroup.MarginLayoutParams?, start: Int, end: Int) {}
        override fun getMarginEnd(params: ViewGroup.MarginLayoutParams?) = 0
        override fun getDefaultState() = 0
        override fun getState() = 0
        override fun getSwipeDirection() = 0
        override fun getMinDrag() = 0
        override fun getMaxDrag() = 0
        override fun getScaleFactor(i: Int) = 0f
        override fun getParentOffset(viewParent: CoordinatorLayout?) = 0
        override fun shouldSwipe(view: View?, velocity: Float) = false
        override fun isViewDismissible(view: View?) = false
        override fun isFlingDirection(velocity: Float, direction: Float) = false
        override fun getViewOffset(view: View?) = 0
        override fun isOpenedAt(offset: Float) = false
    }
}

@RunWith(RobolectricTestRunner::class)
class ViewBehaviorDateTest {
    @Test
    fun formatsDatesInTheDefaultLocale() {
        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale.US)
            assertEquals("Mar 5, 2024", ViewBehavior.formatDate(1709640000000L))
            Locale.setDefault(Locale.GERMANY)
            // The same instant formats differently once the default locale changes, so formatDate
            // reads Locale.getDefault at call time. finally restores the saved locale for other
            // tests.
            assertEquals("5. März 2024", ViewBehavior.formatDate(1709640000000L))
        } finally {
            Locale.setDefault(saved)
        }
    }
}
