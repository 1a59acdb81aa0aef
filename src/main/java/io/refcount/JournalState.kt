package io.refcount

/**
 * State of a cache journal writer; [hasIoErrors] is latched when a write to the journal fails.
 */
class JournalState {
    /**
     * Starts false; nothing in this class sets it or clears it.
     */
    var hasIoErrors: Boolean = false
}
