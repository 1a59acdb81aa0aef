package cache

import android.util.SparseArray
import pool.BucketEntry

/**
 * Buckets of pooled values by byte size, linked from the most recently used ([head]) to the least
 * recently used ([tail]).
 */
class BitmapBuckets {
    @JvmField
    var head: Any? = null
    @JvmField
    var tail: BucketEntry? = null
    @JvmField
    val entries = SparseArray<BucketEntry>()

    /** Takes the bucket out of the recency list; it stays in [entries]. */
    fun unlink(entry: BucketEntry) {
        // Works on an entry that is already out of the list: with no neighbours and not at either
        // end, nothing changes.
        val before = entry.prev
        val after = entry.next
        before?.next = after
        after?.prev = before
        entry.prev = null
        entry.next = null
        // The ends move to the neighbours, so removing the only entry leaves both head and tail
        // null.
        if (head === entry) head = after
        if (tail === entry) tail = before
    }

    /** The newest value in the bucket of [key], which becomes the most recently used bucket. */
    fun take(key: Int): Any? {
        val entry = entries.get(key) ?: return null
        // pollLast takes the newest value, so within a bucket take is last-in-first-out.
        val value = entry.values.pollLast()
        // Unlinked and re-added at the head even when it already is the head. A bucket left empty
        // is dropped from entries instead.
        unlink(entry)
        if (entry.values.isEmpty()) {
            entries.remove(key)
        } else {
            val first = head as BucketEntry?
            entry.next = first
            first?.prev = entry
            head = entry
            // When the list was empty, this entry becomes both head and tail.
            if (tail == null) tail = entry
        }
        return value
    }

    /** The oldest value of the least recently used bucket. */
    fun takeOldest(): Any? {
        val entry = tail ?: return null
        // pollFirst takes the oldest value. The bucket keeps its place at the tail until it is
        // empty.
        val value = entry.values.pollFirst()
        if (entry.values.isEmpty()) {
            unlink(entry)
            entries.remove(entry.key)
        }
        return value
    }
}
