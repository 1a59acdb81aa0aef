package references

import java.io.Closeable

/**
 * A counted handle on a shared value: each clone is one more holder, each close drops one, and the
 * value is released when its last holder closes.
 */
class ResourceRef private constructor(private val shared: Shared) : Closeable {
    private var closed = false

    constructor(value: Any, release: (Any) -> Unit) : this(Shared(value, release))

    fun get(): Any {
        synchronized(this) { check(!closed) { "reference closed" } }
        return shared.value
    }

    override fun close() {
        synchronized(this) {
            if (closed) return
            closed = true
        }
        shared.drop()
    }

    private class Shared(val value: Any, val release: (Any) -> Unit) {
        private var holders = 1

        @Synchronized
        fun hold() {
            holders++
        }

        fun drop() {
            val last = synchronized(this) { --holders == 0 }
            if (last) release(value)
        }
    }

    companion object {
        /** A new holder of the same value, or null for a null or closed reference. */
        @JvmStatic
        fun cloneOrNull(ref: ResourceRef?): ResourceRef? {
            if (ref == null) return null
            synchronized(ref) {
                if (ref.closed) return null
                ref.shared.hold()
            }
            return ResourceRef(ref.shared)
        }

        @JvmStatic
        fun closeSafely(ref: ResourceRef?) {
            ref?.close()
        }
    }
}
