package bitmap

import android.content.res.TypedArray
import android.graphics.Bitmap

import cache.BitmapBuckets
import cache.LruBitmapCache

import com.facebook.imageutils.BitmapUtil

import java.util.LinkedList

import pool.BucketEntry
import pool.Pool
import pool.PoolSizer

/**
 * Pool for reusing {@link Bitmap} objects.
 */
class BitmapPool : Pool<Bitmap> {

    @JvmField
    val maxSizeBytes: Int
    @JvmField
    var currentSizeBytes: Int
    @JvmField
    val bitmapCache: Any
    @JvmField
    val sizePolicy: Any

    constructor(maxSizeBytes: Int, sizePolicy: PoolSizer) {
        this.bitmapCache = LruBitmapCache(12)
        this.maxSizeBytes = maxSizeBytes
        this.sizePolicy = sizePolicy
        this.currentSizeBytes = 0
    }

    // This form starts an empty cache and holds two resource ids read from the styled attributes.
    constructor(resourceHost: ResourceHost, bitmapBuckets: BitmapBuckets) {
        this.bitmapCache = LruBitmapCache(12)
        this.sizePolicy = resourceHost
        val attributes = bitmapBuckets.head as TypedArray
        // Index 28 and index 53 of the styled attributes, with 0 when no id is set; these are
        // resource ids, not byte counts.
        this.maxSizeBytes = attributes.getResourceId(28, 0)
        this.currentSizeBytes = attributes.getResourceId(53, 0)
    }

    override fun get(size: Int): Bitmap {
        synchronized(this) {
            // Evict pooled bitmaps until the pool is back within its limit.
            if (this.currentSizeBytes > this.maxSizeBytes) {
                while (this.currentSizeBytes > this.maxSizeBytes) {
                    // Drops the least recently used bitmaps' sizes from the running total; the
                    // loop also ends early when pop returns null.
                    val removedBitmap = (bitmapCache as LruBitmapCache).pop() ?: break
                    this.currentSizeBytes -= BitmapUtil.getSizeInBytes(removedBitmap)
                }
            }
            // A pooled bitmap found here leaves the pool, so its size leaves the total.
            val bitmap = (bitmapCache as LruBitmapCache).get(size)
            bitmap?.let {
                this.currentSizeBytes -= BitmapUtil.getSizeInBytes(it)
                return it
            }
            // On a miss, makes a bitmap one pixel wide and size pixels tall; in ALPHA_8 each pixel
            // is one byte, so it holds size bytes.
            return Bitmap.createBitmap(1, size, Bitmap.Config.ALPHA_8)
        }
    }

    /**
     * The {@link Bitmap} will only be added to the pool if its size is not above the
     * configured maximum.
     *
     * @param item The {@link Bitmap} to pool.
     */
    override fun release(item: Bitmap) {
        val itemSize = BitmapUtil.getSizeInBytes(item)
        // Bitmaps bigger than the limit are dropped, and their size is never added to the total.
        if (itemSize > this.maxSizeBytes) {
            // This bitmap is too big to cache.
            return
        }
        val cache = bitmapCache as LruBitmapCache
        if (LruBitmapCache.isReusable(item)) {
            val added = synchronized(cache) {
                cache.pooledItems.add(item)
            }
            if (added) {
                val buckets = cache.buckets
                // Buckets are keyed by byte size, so bitmaps of equal size share one queue.
                val bucketKey = BitmapUtil.getSizeInBytes(item)
                synchronized(buckets) {
                    val entries = buckets.entries
                    var entry = entries.get(bucketKey)
                    if (entry == null) {
                        entry = BucketEntry()
                        entry.prev = null
                        entry.key = bucketKey
                        entry.values = LinkedList()
                        entry.next = null
                        entries.put(bucketKey, entry)
                    }
                    // Appends at the tail, so bitmaps in a bucket are kept in release order.
                    entry.values.addLast(item)
                    // Move the bucket to the front of the list.
                    if (buckets.head !== entry) {
                        // Unlinks the bucket before putting it at the head, so it never sits in
                        // the list twice.
                        buckets.unlink(entry)
                        val head = buckets.head as BucketEntry?
                        if (head == null) {
                            buckets.head = entry
                            buckets.tail = entry
                        } else {
                            entry.next = head
                            head.prev = entry
                            buckets.head = entry
                        }
                    }
                }
                synchronized(this) {
                    // Counts only a bitmap that went into the pool.
                    this.currentSizeBytes += itemSize
                }
            }
        }
    }
}
