/*
 * Runs a two-argument block as a RestrictedContinuationBase state machine: label goes 0, 1, 2, the
 * first resume calls the block with the receiver and this continuation, and a third resume throws.
 */
package app.coroutine

import completion.Completion
import continuation.RestrictedContinuationBase

class CoroutineBlock(
    completion: Completion?,
    @JvmField val receiver: Completion?,
    @JvmField val block: Function2<*, *, *>?
) : RestrictedContinuationBase(completion) {
    @JvmField
    var label = 0

    // Runs the block once, then hands back the result of the resumed call.
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failed result passed to the first resume is rethrown, so the block is never
                // called.
                result.getOrThrow()
                @Suppress("UNCHECKED_CAST")
                (block as Function2<Any?, Any?, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
