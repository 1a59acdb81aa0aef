/*
 * Drives ProducerConsumer as a data source fed by a stub producer. Building it registers a
 * consumer with Emitter and reports a start to the listener. The test then pushes results through
 * that captured consumer, where status 1 finishes the source and 0 leaves it open. With a fourth
 * argument of 0, results are ResourceRef values that are handed out as clones and disposed when
 * replaced or closed. Listener turns its callbacks into a readable start/success/cancel log.
 */
package app.fresco.producers

import com.facebook.imagepipeline.producers.A_2
import com.facebook.imagepipeline.producers.T_2
import com.facebook.imagepipeline.producers.U_2
import com.facebook.imagepipeline.producers.Y_2
import com.facebook.imagepipeline.producers.c
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import references.ResourceRef

@RunWith(RobolectricTestRunner::class)
class ProducerConsumerTest {
    private class Listener : A_2 {
        val calls = mutableListOf<String>()
        override fun j(context: U_2) { calls += "start" }
        override fun d(context: U_2) { calls += "success" }
        override fun h(context: U_2) { calls += "cancel" }
    }

    /**
     * Only keeps the consumer it is given, so the test decides when results arrive and what they
     * are.
     */
    private class Emitter : T_2 {
        lateinit var consumer: c
        override fun a(consumer: c, context: U_2) {
            this.consumer = consumer
        }
    }

    /**
     * JUnit creates a new class instance per test method, so each test starts with a fresh
     * context, listener and producer.
     */
    private val context = Y_2()
    private val listener = Listener()
    private val producer = Emitter()

    @Test
    fun deliversResultsAndReportsCompletionOnFinalResultOnly() {
        context.f["origin"] = "disk"
        val source = ProducerConsumer(producer, context, listener, 1)
        assertEquals(listOf("start"), listener.calls)
        // The extras expose the origin entry that was written into the context map f before the
        // source was built.
        assertEquals("disk", source.extras!!["origin"])

        producer.consumer.onNewResult("partial", 0)
        assertEquals("partial", source.getResult())
        assertFalse(source.isFinished())
        producer.consumer.onNewResult("full", 1)
        assertEquals("full", source.getResult())
        assertTrue(source.isFinished())
        assertEquals(listOf("start", "success"), listener.calls)

        // closing a finished source is no cancellation, and a second close does nothing
        assertTrue(source.close())
        assertFalse(source.close())
        assertEquals(listOf("start", "success"), listener.calls)
        assertFalse(context.isCancelled)
    }

    @Test
    fun kindZeroHandsOutClonesAndEarlyCloseCancels() {
        val released = mutableListOf<Any>()
        val source = ProducerConsumer(producer, context, listener, 0)
        val first = ResourceRef("frame1") { released += it }
        producer.consumer.onNewResult(first, 0)
        // getResult returns a clone, so closing that clone leaves the stored reference alive and
        // nothing is released yet.
        val clone = source.getResult() as ResourceRef
        assertNotSame(first, clone)
        assertEquals("frame1", clone.get())
        clone.close()
        assertTrue(released.isEmpty())

        // a newer result disposes the one it replaces
        producer.consumer.onNewResult(ResourceRef("frame2") { released += it }, 0)
        assertEquals(listOf<Any>("frame1"), released)

        // Closing before any final result releases the held frame2, reports cancel to the listener
        // and cancels the context.
        assertTrue(source.close())
        assertEquals(listOf<Any>("frame1", "frame2"), released)
        assertEquals(listOf("start", "cancel"), listener.calls)
        assertTrue(context.isCancelled)

        // a result after close is refused and disposed
        producer.consumer.onNewResult(ResourceRef("late") { released += it }, 1)
        assertEquals(listOf<Any>("frame1", "frame2", "late"), released)
        assertEquals(listOf("start", "cancel"), listener.calls)
    }
}
