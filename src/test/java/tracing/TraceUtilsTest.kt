/*
 * Covers TraceUtils' argument checks with their exact exception messages, zig-zag decoding,
 * error-message and strategy lookups, and closeQuietly. The message helper runs a block that must
 * throw a RuntimeException and returns its simple class name and message. ClosingSection counts
 * closes and can throw a chosen failure from close. SectionExecutor is a one-thread pool that is
 * also a SystraceSection, so closeQuietly can be handed an executor.
 */
package tracing

import com.facebook.react.internal.SystraceSection
import org.junit.Assert.*
import org.junit.Test
import support.DefaultStrategy
import support.SecondaryStrategy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TraceUtilsTest {
    /**
     * fail throws an AssertionError, which is not a RuntimeException, so it escapes the catch and
     * fails the test when the block does not throw.
     */
    private fun message(block: () -> Unit): String? =
        try { block(); fail("no exception"); null } catch (e: RuntimeException) { "${e.javaClass.simpleName}: ${e.message}" }

    private class ClosingSection(val failure: Exception? = null) : SystraceSection, AutoCloseable {
        var closed = 0
        override fun close() { closed++; failure?.let { throw it } }
    }

    private class SectionExecutor : ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue()), SystraceSection

    @Test
    fun checksIndexesWithTheirMessages() {
        TraceUtils.checkElementIndex(2, 3)
        TraceUtils.checkPositionIndexes(3, 3, 3)
        assertEquals("IndexOutOfBoundsException: index (3) must be less than size (3)", message { TraceUtils.checkElementIndex(3, 3) })
        // Index -1 with size -5 reports the negative index, while index 0 with the same size
        // reports the negative size.
        assertEquals("IndexOutOfBoundsException: index (-1) must not be negative", message { TraceUtils.checkElementIndex(-1, -5) })
        assertEquals("IllegalArgumentException: negative size: -5", message { TraceUtils.checkElementIndex(0, -5) })
        assertEquals("IndexOutOfBoundsException: end index (1) must not be less than start index (2)",
            message { TraceUtils.checkPositionIndexes(2, 1, 3) })
        assertEquals("IndexOutOfBoundsException: end index (4) must not be greater than size (3)",
            message { TraceUtils.checkPositionIndexes(0, 4, 3) })
        assertEquals("IllegalArgumentException: negative size: -2", message { TraceUtils.badPositionIndex(1, -2, "end index") })
        assertEquals("NullPointerException: null key in entry: null=v", message { TraceUtils.checkEntry(null, "v") })
        assertEquals("NullPointerException: null value in entry: k=null", message { TraceUtils.checkEntry("k", null) })
    }

    @Test
    fun decodesLooksUpAndCreates() {
        assertEquals(listOf(0, -1, 1, -2, Int.MAX_VALUE, Int.MIN_VALUE),
            listOf(0, 1, 2, 3, -2, -1).map(TraceUtils::decodeZigZag))
        assertEquals("Network error", TraceUtils.getErrorMessage("network-error"))
        assertEquals("Unknown error occurred", TraceUtils.getErrorMessage("no-such-code"))
        assertTrue(TraceUtils.createStrategy(0) is DefaultStrategy)
        assertTrue(TraceUtils.createStrategy(1) is SecondaryStrategy)
        // An unknown code such as 7 falls back to DefaultStrategy, the same as 0.
        assertTrue(TraceUtils.createStrategy(7) is DefaultStrategy)
    }

    @Test
    fun closesQuietly() {
        val section = ClosingSection()
        TraceUtils.closeQuietly(section, null)
        assertEquals(1, section.closed)

        val executor = SectionExecutor()
        val ran = LinkedBlockingQueue<String>()
        // The task sleeps so it is still running when closeQuietly is called. The checks after
        // show that closeQuietly waited until the pool terminated and the task had finished.
        executor.execute { Thread.sleep(100); ran.add("task") }
        TraceUtils.closeQuietly(executor, null)
        assertTrue(executor.isTerminated)
        assertEquals("task", ran.poll())

        // A SystraceSection that is neither closeable nor an executor is refused with an
        // IllegalArgumentException that carries no message.
        assertEquals("IllegalArgumentException: null", message { TraceUtils.closeQuietly(object : SystraceSection {}, null) })

        // with a pending cause the close failure is attached to it instead of thrown
        val cause = RuntimeException("cause")
        val failure = IllegalStateException("close")
        TraceUtils.closeQuietly(ClosingSection(failure), cause)
        assertSame(failure, cause.suppressed.single())
        TraceUtils.closeQuietly(null, cause)
        // With a null resource and a pending cause, the IllegalArgumentException is added as the
        // cause's second suppressed exception instead of being thrown.
        assertTrue(cause.suppressed[1] is IllegalArgumentException)
    }
}
