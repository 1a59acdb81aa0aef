package image.loading

import imagepool.PoolSizer
import memory.PoolLimits
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ImageLoadingTest {
    @Test
    fun lazyFactoryBuildsTheComponentOfItsKind() {
        val components = LoaderComponents({ "built from $it" }, "primary", "secondary")
        assertSame(components, (LazyFactory(components, 0).invoke() as ComponentWrapper).owner)
        assertEquals("built from primary", LazyFactory(components, 1).invoke())
        assertEquals("built from secondary", LazyFactory(components, 2).invoke())
        assertEquals("built from secondary", LazyFactory(components, 9).invoke())
    }

    @Test
    fun loaderConfigFillsThePoolConfig() {
        val config = LoaderConfig(null)
        assertEquals(1, (config.bitmapPool.b_2 as PoolLimits).kind)
        assertEquals(26, (config.bitmapPool.c as PoolSizer).kind)
        assertEquals(24, config.executor.kind)
        assertEquals(FetchMode.AUTO, config.fetchPolicy)
    }
}
