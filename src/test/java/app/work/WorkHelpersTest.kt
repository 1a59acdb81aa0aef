package app.work

import android.net.Uri
import androidx.work.impl.model.WorkSpec
import com.google.android.gms.internal.play_billing.B1_2
import iap.PurchaseResult
import iap.PurchaseState
import iap.PurchaseStore
import io.refcount.ReaderState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scope.ScopeHolder
import storage.ErrorResult
import storage.FileSource
import storage.StateCache
import storage.WorkSession
import typeimpl.DelegatingExpr
import types.KTypeBase
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class WorkHelpersTest {
    @Test
    fun roundsSmearsAndMapsIndexes() {
        assertEquals(listOf(3, -2, 2, Int.MAX_VALUE, Int.MIN_VALUE),
            listOf(2.5f, -2.5f, 2.4f, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY).map { it.round() })
        try { Float.NaN.round(); fail() } catch (e: IllegalArgumentException) { assertEquals("Cannot round NaN value.", e.message) }
        // Murmur3's mix of 1: 0x1b873593 * rotl(0xcc9e2d51, 15)
        assertEquals(461845907 * Integer.rotateLeft(-862048943, 15), 1.findArrayCapacity())
        assertEquals(0, 0.findArrayCapacity())
        assertEquals(listOf(1, 2, 3, 1, 1), listOf(0, 1, 2, 3, -1).map(::findIndexValue))
    }

    @Test
    fun resolvesClasses() {
        assertSame(Int::class.javaObjectType, Int::class.boxedJavaClass)
        assertSame(Boolean::class.javaObjectType, Boolean::class.boxedJavaClass)
        assertSame(String::class.java, String::class.boxedJavaClass)
        assertSame(String::class.java, (String::class as kotlin.jvm.internal.ClassBasedDeclarationContainer).javaClass)
        val plain = object : KTypeBase {}
        assertNull(DelegatingExpr(DelegatingExpr(plain)).unwrapClass())
    }

    @Test
    fun comparesAndSetsAgainstTheExpectedValue() {
        val updater = AtomicReferenceFieldUpdater.newUpdater(B1_2::class.java, Any::class.java, "value")
        val future = B1_2()
        val expected = Any()
        future.value = expected
        assertTrue(compareAndSetRetry(updater, future, expected, "done"))
        assertEquals("done", future.value)
        assertFalse(compareAndSetRetry(updater, future, expected, "again"))
        assertEquals("done", future.value)
    }

    @Test
    fun parsesPurchasePayloads() {
        assertEquals(PurchaseResult(true, PurchaseState.PendingAcknowledgment, PurchaseStore.Google),
            parsePurchase(linkedMapOf("isValid" to true, "state" to "pending-acknowledgment", "store" to "google")))
        assertEquals(PurchaseResult(false, PurchaseState.ReadyToConsume, PurchaseStore.Horizon),
            parsePurchase(linkedMapOf("isValid" to "yes", "state" to "ReadyToConsume", "store" to "Horizon")))
        assertEquals(PurchaseResult(false, PurchaseState.Entitled, PurchaseStore.Unknown), parsePurchase(linkedMapOf("state" to 3)))
        try { parsePurchase(linkedMapOf("state" to "refunded")); fail() } catch (e: IllegalArgumentException) {
            assertEquals("Unknown IapkitPurchaseState value: refunded", e.message)
        }
        try { parsePurchase(linkedMapOf("store" to "amazon")); fail() } catch (e: IllegalArgumentException) {
            assertEquals("Unknown IapStore value: amazon", e.message)
        }
    }

    @Test
    fun awaitsCloseInTheProducer() = runBlocking {
        withTimeout(5000) { awaitClose2Cases() }
    }

    private suspend fun CoroutineScope.awaitClose2Cases() {
        var closed = 0
        val channel = produce { send(1); awaitClose2 { closed++ } }
        assertEquals(1, channel.receive())
        yield()
        assertEquals(0, closed)
        channel.cancel()
        coroutineContext.job.children.forEach { it.join() }
        assertEquals(1, closed)

        val finished = produce<Int> { close(); awaitClose2 { closed++ } }
        assertEquals(emptyList<Int>(), finished.toList())
        assertEquals(2, closed)

        val foreign = produce<Int> {
            val producer = this
            launch {
                try { producer.awaitClose2 { closed++ }; fail() } catch (e: IllegalStateException) {
                    assertEquals("awaitClose() can only be invoked from the producer context", e.message)
                }
            }.join()
        }
        assertEquals(emptyList<Int>(), foreign.toList())
        assertEquals(2, closed)
    }

    @Test
    fun runsTheCallbackKinds() {
        val failing = JobFuture(Job())
        (failing.job as kotlinx.coroutines.CompletableJob).completeExceptionally(IllegalStateException("outer", IOException("inner")))
        try { failing.resultFuture.get(); fail() } catch (e: ExecutionException) { assertTrue(e.cause is IOException) }
        val cancelled = JobFuture(Job())
        cancelled.job.cancel()
        assertTrue(cancelled.resultFuture.isCancelled)
        val running = JobFuture(Job())
        try { CallbackFunction(0, running).invoke(null); fail() } catch (e: IllegalArgumentException) { }
        running.resultFuture.set("value")
        CallbackFunction(0, running).invoke(null)

        var closes = 0
        val opened = WorkSession(lazy { storage.ResourceHandle { closes++ } }, StateCache())
        opened.connection.value
        val failure = IOException("disk")
        CallbackFunction(1, opened).invoke(failure)
        assertEquals(1, closes)
        assertSame(failure, (opened.cache.current as ErrorResult).error)
        assertFalse(opened.cache.tryUpdate("later"))
        val unopened = WorkSession(lazy { storage.ResourceHandle { closes++ } }, StateCache())
        CallbackFunction(1, unopened).invoke(null)
        assertFalse(unopened.connection.isInitialized())
        assertNull(unopened.cache.current)

        val holder = ScopeHolder(kotlinx.coroutines.GlobalScope)
        val source = CallbackFunction(2, holder).invoke(File("prefs.pb")) as FileSource
        assertSame(holder.scope, source.scope)
        assertEquals(File("prefs.pb"), source.file)

        val reader = ReaderState()
        CallbackFunction(3, reader).invoke(IOException())
        assertTrue(reader.hasIoErrors)
        try { CallbackFunction(3, ReaderState()).invoke(File("x")); fail() } catch (e: ClassCastException) { }
    }

    @Test
    fun namesThreadsAndTags() {
        val wm = WorkThreadFactory(true)
        assertEquals(listOf("WM.task-1", "WM.task-2"), listOf(wm.newThread {}.name, wm.newThread {}.name))
        assertEquals("androidx.work-1", WorkThreadFactory(false).newThread {}.name)
        assertEquals("WM-InputMerger", InputMergerTags.tag)

        val tags = linkedSetOf("b", "a")
        val item = object : WorkItem(UUID.randomUUID(), WorkSpec("id", "Worker"), tags) {}
        assertSame(tags, item.tags)
        assertEquals(listOf("b", "a"), item.tags.toList())
    }
}

@RunWith(RobolectricTestRunner::class)
class ContentUriTriggerTest {
    @Test
    fun equalityUsesUriAndDescendantFlag() {
        val uri = Uri.parse("content://media/images")
        val trigger = ContentUriTrigger(true, uri)
        assertEquals(trigger, ContentUriTrigger(true, Uri.parse("content://media/images")))
        assertEquals(trigger.hashCode(), ContentUriTrigger(true, Uri.parse("content://media/images")).hashCode())
        assertNotEquals(trigger, ContentUriTrigger(false, uri))
        assertNotEquals(trigger, ContentUriTrigger(true, Uri.parse("content://media/video")))
        assertNotEquals(trigger, androidx.work.Constraints.ContentUriTrigger(uri, true))
    }
}
