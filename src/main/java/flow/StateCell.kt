package flow

import java.util.concurrent.atomic.AtomicReference
import symbols.Symbols

/** A value updated by compare-and-set; null is stored as Symbols.NULL_VALUE. */
class StateCell(initial: Any?) {
    /**
     * Null is stored as the sentinel, so compareAndSet callers must pass the sentinel, never null.
     */
    private val state = AtomicReference(initial ?: Symbols.NULL_VALUE)

    fun currentValue(): Any? {
        val value = state.get()
        // The sentinel never leaks out; callers see null.
        return if (value === Symbols.NULL_VALUE) null else value
    }

    /** Both values are the stored forms (null as Symbols.NULL_VALUE); expect is compared by identity. */
    fun compareAndSet(expect: Any?, update: Any?): Boolean = state.compareAndSet(expect, update)
}
