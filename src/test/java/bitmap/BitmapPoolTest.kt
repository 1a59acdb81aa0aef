/*
 * Tests BitmapPool with a 100-byte limit together with its LruBitmapCache, which groups pooled
 * bitmaps into size buckets linked from head to tail. Bitmaps are made 1 pixel wide in ALPHA_8, so
 * their height equals their byte size. currentSizeBytes counts only bitmaps sitting in the pool:
 * release adds to it, get either subtracts or makes a fresh bitmap, and eviction runs before a
 * lookup whenever the total is over the limit.
 */
package bitmap

import android.graphics.Bitmap
import cache.BitmapBuckets
import cache.LruBitmapCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pool.BucketEntry
import pool.PoolSizer

@RunWith(RobolectricTestRunner::class)
class BitmapPoolTest {
    /**
     * An empty object can implement PoolSizer only because the interface has no abstract members.
     */
    private val pool = BitmapPool(100, object : PoolSizer {})
    private val cache get() = pool.bitmapCache as LruBitmapCache

    private fun bitmap(bytes: Int) = Bitmap.createBitmap(1, bytes, Bitmap.Config.ALPHA_8)

    @Test
    fun getTrimsToLimitThenReusesOrMakesOneByteRows() {
        val made = pool.get(40)
        assertEquals(1, made.width)
        assertEquals(40, made.height)
        assertEquals(Bitmap.Config.ALPHA_8, made.config)
        // A freshly made bitmap was never in the pool, so the size stays 0.
        assertEquals(0, pool.currentSizeBytes)

        pool.release(made)
        assertEquals(40, pool.currentSizeBytes)
        assertTrue(made in cache.pooledItems)
        assertSame(made, pool.get(40))
        assertEquals(0, pool.currentSizeBytes)

        // over the limit, the least recently used bitmaps are evicted before the lookup
        val old = bitmap(60)
        val recent = bitmap(50)
        pool.release(old)
        pool.release(recent)
        // 60 + 50 = 110 is over 100, so the older 60-byte bitmap is evicted first, leaving 50, and
        // taking that one brings the total to 0.
        assertSame(recent, pool.get(50))
        assertFalse(old in cache.pooledItems)
        assertEquals(0, pool.currentSizeBytes)
    }

    @Test
    fun releaseDropsOversizedAndCountsOnlyPooled() {
        // 101 bytes alone exceeds the limit, so the bitmap is not kept.
        pool.release(bitmap(101))
        assertEquals(0, pool.currentSizeBytes)
        assertTrue(cache.pooledItems.isEmpty())

        val immutable = bitmap(10).copy(Bitmap.Config.ALPHA_8, false)
        pool.release(immutable)
        assertEquals(0, pool.currentSizeBytes)
        assertFalse(immutable in cache.pooledItems)

        val twice = bitmap(20)
        pool.release(twice)
        // Releasing the same bitmap again neither adds its 20 bytes twice nor makes a second
        // bucket entry.
        pool.release(twice)
        assertEquals(20, pool.currentSizeBytes)
        assertEquals(1, cache.buckets.entries.get(20).values.size)

        // a pool built from styled attributes pools too
        val styled = BitmapPool(ResourceHost(), BitmapBuckets().apply {
            // This only checks that a pool built this way survives a get and a release without
            // throwing.
            head = RuntimeEnvironment.getApplication().obtainStyledAttributes(IntArray(54) { android.R.attr.text })
        })
        styled.release(styled.get(10))
    }

    @Test
    fun bucketsBySizeMostRecentFirst() {
        val a = bitmap(40)
        val b = bitmap(80)
        val c = bitmap(40)
        pool.release(a)
        pool.release(b)
        pool.release(c)
        val buckets = cache.buckets
        val head = buckets.head as BucketEntry
        assertEquals(40, head.key)
        // Same-size bitmaps share one bucket and are kept in release order.
        assertEquals(listOf<Any>(a, c), head.values.toList())
        assertSame(buckets.entries.get(80), head.next)
        assertSame(buckets.entries.get(80), buckets.tail)
        assertNull(buckets.tail!!.next)

        // lookups take the newest of the size; eviction takes from the least recently used bucket
        assertSame(c, cache.get(40))
        // After get(40) the 80-byte bucket is the tail, so pop takes b and then drops the emptied
        // bucket from the entries.
        assertSame(b, cache.pop())
        assertNull(buckets.entries.get(80))
        assertSame(a, cache.pop())
        assertNull(cache.pop())
        assertNull(buckets.head)
        assertTrue(cache.pooledItems.isEmpty())
    }
}
