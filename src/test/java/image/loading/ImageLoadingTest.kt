/*
 * Checks how the image-loading setup objects are wired under Robolectric's application context.
 * LazyFactory picks what to build from an index into a LoaderComponents. LoaderConfig fills its
 * pool and executor settings when built from the application. LocalFetchConfig takes its content
 * resolver from the context and returns a new producer on every call. Each test builds its own
 * objects, so no state carries between tests.
 */
package image.loading

import cache.LruBitmapCache
import com.facebook.imagepipeline.producers.T_2
import common.DecoderService
import imagepool.PoolSizer
import java.util.concurrent.Executors
import memory.PoolLimits
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import transform.Transcoder

@RunWith(RobolectricTestRunner::class)
class ImageLoadingTest {
    @Test
    fun lazyFactoryBuildsTheComponentOfItsKind() {
        // The lambda tags each built value with the name it was given, so the assertions below can
        // tell which of the two names index 1 and index 2 selected.
        val components = LoaderComponents({ "built from $it" }, "primary", "secondary")
        // Index 0 does not build from a name. It yields a ComponentWrapper whose owner is this
        // very components object, checked by identity.
        assertSame(components, (LazyFactory(components, 0).invoke() as ComponentWrapper).owner)
        assertEquals("built from primary", LazyFactory(components, 1).invoke())
        assertEquals("built from secondary", LazyFactory(components, 2).invoke())
    }

    @Test
    fun loaderConfigFillsThePoolConfig() {
        val config = LoaderConfig(RuntimeEnvironment.getApplication())
        assertEquals(1, (config.bitmapPool.b_2 as PoolLimits).kind)
        assertEquals(26, (config.bitmapPool.c as PoolSizer).kind)
        assertEquals(24, config.executor.kind)
        assertEquals(FetchMode.AUTO, config.fetchPolicy)
    }

    @Test
    fun localFetchConfigBuildsProducersOnTheWorkExecutor() {
        val app = RuntimeEnvironment.getApplication()
        // A real single-thread executor lets the producer's executor be compared by identity. It
        // is shut down at the end so its thread does not outlive the test.
        val work = Executors.newSingleThreadExecutor()
        val decoder = object : DecoderService {}
        val config = LocalFetchConfig(
            app, null, null, null, FetchMode.AUTO, false, ExecutorBundle(work), decoder,
            LruBitmapCache(4), LruBitmapCache(4), null, null, null, null,
        )
        assertSame(app.contentResolver, config.contentResolver)
        assertEquals(2048, config.bufferSize)

        val input = T_2 { _, _ -> }
        val transcoder = object : Transcoder {}
        val producer = config.createProducer(input, true, transcoder)
        assertSame(work, producer.executor)
        assertSame(decoder, producer.decoder)
        assertSame(input, producer.input)
        assertSame(transcoder, producer.transcoder)
        // Two calls with the same arguments give distinct producers, so createProducer builds anew
        // each time rather than reusing one.
        assertNotSame(producer, config.createProducer(input, true, transcoder))
        work.shutdown()
    }
}
