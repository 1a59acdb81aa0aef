/*
 * Runs a two-argument block as a ContinuationBase that also takes an execution context. The label
 * goes 0, 1, 2, so the first resume calls the block once with the receiver and this continuation,
 * and any resume after the second throws.
 */
package app.coroutine

import completion.Completion
import context.ExecutionContext
import continuation.ContinuationBase

class InterceptedCoroutineBlock(
    completion: Completion?,
    context: ExecutionContext?,
    @JvmField val block: Function2<*, *, *>?,
    @JvmField val receiver: Completion?
) : ContinuationBase(completion, context) {
    @JvmField
    var label = 0

    // Runs the block once, then hands back the result of the resumed call.
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failure handed to the first resume is rethrown before the block runs.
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
