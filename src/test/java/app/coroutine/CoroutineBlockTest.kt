/*
 * Checks two block-running continuations against one shared script. The first resume runs the
 * suspending lambda, which parks and returns COROUTINE_SUSPENDED. The second resume hands its
 * value to a recording completion, and a third resume is turned into a failure. The helper takes a
 * factory, so CoroutineBlock and InterceptedCoroutineBlock over Dispatchers.Unconfined run the
 * same assertions.
 */
package app.coroutine

import completion.Completion
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class CoroutineBlockTest {
    private class Recorder : Completion {
        override val context = EmptyCoroutineContext
        val results = mutableListOf<Result<Any?>>()
        override fun resumeWith(result: Result<Any?>) { results += result }
    }

    /**
     * Each start call builds a fresh continuation, while runs counts entries into the lambda
     * across both builds. Ending at 1 proves that the build resumed with a failure never invoked
     * the lambda.
     */
    private fun check(start: (Recorder, Function2<Any?, Any?, Any?>) -> Continuation<Any?>) {
        var runs = 0
        var suspended: Continuation<*>? = null
        val suspending: Function2<Any?, Any?, Any?> = { _, continuation -> runs++; suspended = continuation as Continuation<*>; COROUTINE_SUSPENDED }
        val recorder = Recorder()
        val block = start(recorder, suspending)
        block.resumeWith(Result.success(Unit))
        // The lambda received the block itself as its continuation, so resuming that same object
        // is what delivers 42 to the completion.
        assertSame(block, suspended)
        assertEquals(0, recorder.results.size)
        block.resumeWith(Result.success(42))
        assertEquals(Result.success<Any?>(42), recorder.results.single())
        // a third resume is refused and reported to the completion
        block.resumeWith(Result.success(1))
        assertEquals("This coroutine had already completed", recorder.results[1].exceptionOrNull()!!.message)

        // a failed first resume is rethrown before the block runs
        val failure = IllegalStateException("failed")
        val failed = Recorder()
        start(failed, suspending).resumeWith(Result.failure(failure))
        assertSame(failure, failed.results.single().exceptionOrNull())
        assertEquals(1, runs)
    }

    @Test
    fun runsTheBlockOnceAndHandsBackTheResumedValue() {
        check { recorder, block -> CoroutineBlock(recorder, null, block) }
        check { recorder, block -> InterceptedCoroutineBlock(recorder, Dispatchers.Unconfined, block, null) }
    }
}
