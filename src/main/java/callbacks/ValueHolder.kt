package callbacks

import javax.inject.Provider

/** Provides the value it was built with. */
class ValueHolder(@JvmField val kind: Int, private val value: Any?) : Provider<Any?> {
    /**
     * Returns the same value on every call; kind plays no part.
     */
    override fun get(): Any? = value
}
