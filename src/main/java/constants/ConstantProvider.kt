package constants

import javax.inject.Provider

/** Provides a fixed number. */
class ConstantProvider(private val value: Int) : Provider<Int> {
    /**
     * Returns the same value on every call, boxed for Provider<Int>.
     */
    override fun get(): Int = value
}
