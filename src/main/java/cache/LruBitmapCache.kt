package cache

import android.graphics.Bitmap
import android.graphics.Color
import java.util.HashSet

/**
 * Pooled bitmaps in size buckets; [pooledItems] holds each pooled bitmap once.
 */
class LruBitmapCache(initialCapacity: Int) {
    @JvmField
    val pooledItems = HashSet<Bitmap>(initialCapacity)
    @JvmField
    val buckets = BitmapBuckets()

    /** A pooled bitmap of [size] bytes, cleared for reuse, or null. */
    fun get(size: Int): Bitmap? {
        // The buckets lock and this lock are never held together, so the two can't be taken in
        // opposite orders.
        val bitmap = synchronized(buckets) { buckets.take(size) } as Bitmap? ?: return null
        synchronized(this) { pooledItems.remove(bitmap) }
        // A recycled or immutable bitmap is already out of the pool and is dropped, so the caller
        // gets null.
        if (!isReusable(bitmap)) return null
        // Clears the previous user's pixels so reused bitmaps start transparent.
        bitmap.eraseColor(Color.TRANSPARENT)
        return bitmap
    }

    /** Removes and returns the least recently used pooled bitmap, or null when empty. */
    fun pop(): Bitmap? {
        val bitmap = synchronized(buckets) { buckets.takeOldest() } as Bitmap? ?: return null
        // Kept in step with the buckets, so pooledItems never holds a bitmap that can no longer be
        // taken.
        synchronized(this) { pooledItems.remove(bitmap) }
        return bitmap
    }

    companion object {
        /**
         * Only mutable bitmaps can be drawn into again; recycled ones are unusable.
         */
        @JvmStatic
        fun isReusable(bitmap: Bitmap?): Boolean = bitmap != null && !bitmap.isRecycled && bitmap.isMutable
    }
}
