package continuation

import completion.Completion
import context.ExecutionContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A coroutine step machine: each resume runs [invokeSuspend]; unless it suspends, its value or
 * failure goes on to the completion.
 */
abstract class ContinuationBase(
    val completion: Completion?,
    private val executionContext: ExecutionContext?
) : Completion {
    /**
     * Throws NullPointerException when the continuation was built without a context.
     */
    override val context: ExecutionContext
        get() = executionContext!!

    abstract fun invokeSuspend(result: Result<Any?>): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome: Result<Any?> = try {
            val value = invokeSuspend(result)
            // When the step suspends, it resumes this continuation later, so the completion is not
            // called now.
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (exception: Throwable) {
            // Catches Throwable, so any failure, errors included, reaches the completion rather
            // than the resumer.
            Result.failure(exception)
        }
        // The completion must be non-null once a step finishes; otherwise this throws
        // NullPointerException.
        completion!!.resumeWith(outcome)
    }
}

/**
 * The step machine of a restricted block, which may only suspend through its own receiver and so
 * runs with no context.
 */
abstract class RestrictedContinuationBase(completion: Completion?) :
    ContinuationBase(completion, EmptyCoroutineContext) {
    init {
        if (completion != null) {
            // A completion with any other context throws IllegalArgumentException at construction.
            require(completion.context === EmptyCoroutineContext) {
                "Coroutines with restricted suspension must have EmptyCoroutineContext"
            }
        }
    }
}
