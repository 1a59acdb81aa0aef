package pool

import java.util.LinkedList

/**
 * A pool of reusable values looked up by size in bytes.
 */
interface Pool<T> {
    fun get(size: Int): T

    /**
     * Release each item taken from get once; the pool may hand it out again.
     */
    fun release(item: T)
}

/**
 * Decides how large a pool may grow.
 */
interface PoolSizer

/**
 * One bucket of pooled values of the same key, linked with its neighbours in recency order.
 */
class BucketEntry {
    @JvmField
    var prev: BucketEntry? = null
    @JvmField
    var next: BucketEntry? = null
    @JvmField
    var key: Int = 0
    @JvmField
    var values: LinkedList<Any> = LinkedList()
}
