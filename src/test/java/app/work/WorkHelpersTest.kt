/*
 * Pins the exact outputs of small helpers from app.work, covering numeric conversion, purchase
 * parsing, callback dispatch by kind and thread naming. ContentUriTrigger equality runs under
 * Robolectric because it holds an android.net.Uri. The channel test runs under a five-second
 * timeout, so a close callback that never fires fails the test instead of hanging it.
 */
package app.work

import android.net.Uri
import com.google.android.gms.internal.play_billing.B1_2
import iap.PurchaseResult
import iap.PurchaseState
import iap.PurchaseStore
import io.refcount.JournalState
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.channels.toList
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scope.ScopeHolder
import storage.*
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class WorkHelpersTest {
    @Test
    fun roundsSmearsAndMapsIndexes() {
        // Halves round up toward positive infinity, so -2.5 gives -2, and infinity saturates at
        // Int.MAX_VALUE; NaN is refused on the next line instead.
        assertEquals(listOf(3, -2, 2, Int.MAX_VALUE), listOf(2.5f, -2.5f, 2.4f, Float.POSITIVE_INFINITY).map { it.round() })
        try { Float.NaN.round(); fail() } catch (e: IllegalArgumentException) { }
        // Murmur3's mix of 1: 0x1b873593 * rotl(0xcc9e2d51, 15)
        assertEquals(461845907 * Integer.rotateLeft(-862048943, 15), 1.smear())
        // Inputs 0 to 2 map to one more than themselves, while 3 maps back to 1.
        assertEquals(listOf(1, 2, 3, 1), listOf(0, 1, 2, 3).map(::findIndexValue))
        assertSame(Int::class.javaObjectType, Int::class.boxedJavaClass)
        assertSame(String::class.java, (String::class as kotlin.jvm.internal.ClassBasedDeclarationContainer).javaClass)

        val updater = AtomicReferenceFieldUpdater.newUpdater(B1_2::class.java, Any::class.java, "value")
        val future = B1_2()
        val expected = Any()
        future.value = expected
        // The first call finds expected in the field and swaps in done; the second fails because
        // the field no longer holds expected, and the value is left unchanged.
        assertTrue(compareAndSetRetry(updater, future, expected, "done"))
        assertFalse(compareAndSetRetry(updater, future, expected, "again"))
        assertEquals("done", future.value)
    }

    @Test
    fun parsesPurchasePayloads() {
        assertEquals(PurchaseResult(true, PurchaseState.PendingAcknowledgment, PurchaseStore.Google),
            parsePurchase(linkedMapOf("isValid" to true, "state" to "pending-acknowledgment", "store" to "google")))
        assertEquals(PurchaseResult(false, PurchaseState.ReadyToConsume, PurchaseStore.Horizon),
            parsePurchase(linkedMapOf("isValid" to "yes", "state" to "ReadyToConsume", "store" to "Horizon")))
        // Without a store key the store is Unknown, and a missing isValid gives false.
        assertEquals(PurchaseResult(false, PurchaseState.Entitled, PurchaseStore.Unknown), parsePurchase(linkedMapOf("state" to 3)))
        for ((key, message) in listOf("state" to "IapkitPurchaseState", "store" to "IapStore")) {
            try { parsePurchase(linkedMapOf(key to "other")); fail() } catch (e: IllegalArgumentException) {
                // The message names the enum type and repeats the rejected value.
                assertEquals("Unknown $message value: other", e.message)
            }
        }
    }

    @Test
    fun awaitsCloseInTheProducer() = runBlocking {
        withTimeout(5000) {
            var closed = 0
            val channel = produce { send(1); awaitClose2 { closed++ } }
            assertEquals(1, channel.receive())
            // yield lets the producer reach awaitClose2, so the zero shows that the callback waits
            // for the close.
            yield()
            assertEquals(0, closed)
            channel.cancel()
            // Joining the children lets the cancelled producer run its callback before the count
            // is read.
            coroutineContext.job.children.forEach { it.join() }
            assertEquals(1, closed)

            val foreign = produce<Int> {
                val producer = this
                launch {
                    // awaitClose2 is called on the producer's scope from a nested coroutine and is
                    // rejected; the producer then finishes without sending anything.
                    try { producer.awaitClose2 { closed++ }; fail() } catch (e: IllegalStateException) {
                        assertEquals("awaitClose() can only be invoked from the producer context", e.message)
                    }
                }.join()
            }
            assertEquals(emptyList<Int>(), foreign.toList())
            assertEquals(1, closed)
        }
    }

    @Test
    fun runsTheCallbackKinds() {
        val failing = JobFuture(Job())
        (failing.job as CompletableJob).completeExceptionally(IllegalStateException("outer", IOException("inner")))
        // The future reports the wrapped IOException as the cause, not the outer
        // IllegalStateException.
        try { failing.resultFuture.get(); fail() } catch (e: ExecutionException) { assertTrue(e.cause is IOException) }
        val cancelled = JobFuture(Job())
        cancelled.job.cancel()
        assertTrue(cancelled.resultFuture.isCancelled)
        // Kind 0 with a null argument is refused.
        try { CallbackFunction(0, JobFuture(Job())).invoke(null); fail() } catch (e: IllegalArgumentException) { }

        var closes = 0
        // This session's lazy connection is never opened, so its close callback never runs; closes
        // reaches 1 only through the opened session below.
        CallbackFunction(1, WorkSession(lazy { ResourceHandle { closes++ } }, StateCache())).invoke(null)
        val opened = WorkSession(lazy { ResourceHandle { closes++ } }, StateCache())
        opened.connection.value
        val failure = IOException("disk")
        CallbackFunction(1, opened).invoke(failure)
        // The failure is stored in the cache as an ErrorResult that holds the same exception
        // object.
        assertSame(failure, (opened.cache.current as ErrorResult).error)
        assertEquals(1, closes)

        val holder = ScopeHolder(GlobalScope)
        // Kind 2 builds a FileSource from the holder's scope and the given file.
        val source = CallbackFunction(2, holder).invoke(File("prefs.pb")) as FileSource
        assertEquals(holder.scope to File("prefs.pb"), source.scope to source.file)

        val journal = JournalState()
        CallbackFunction(3, journal).invoke(IOException())
        // Kind 3 marks the journal as having I/O errors.
        assertTrue(journal.hasIoErrors)
    }

    @Test
    fun namesThreadsAndTags() {
        val wm = WorkThreadFactory(true)
        // Each factory counts its threads from 1, and the flag picks the WM.task prefix over
        // androidx.work.
        assertEquals(listOf("WM.task-1", "WM.task-2"), listOf(wm.newThread {}.name, wm.newThread {}.name))
        assertEquals("androidx.work-1", WorkThreadFactory(false).newThread {}.name)
        assertEquals("WM-InputMerger", InputMergerTags.tag)
    }
}

@RunWith(RobolectricTestRunner::class)
class ContentUriTriggerTest {
    @Test
    fun equalityUsesUriAndDescendantFlag() {
        val trigger = ContentUriTrigger(true, Uri.parse("content://media/images"))
        assertEquals(trigger, ContentUriTrigger(true, Uri.parse("content://media/images")))
        assertNotEquals(trigger, ContentUriTrigger(false, trigger.uri))
        assertNotEquals(trigger, ContentUriTrigger(true, Uri.parse("content://media/video")))
    }
}
