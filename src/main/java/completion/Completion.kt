package completion

import kotlin.coroutines.Continuation

/**
 * The continuation a finished coroutine block hands its result to.
 */
typealias Completion = Continuation<Any?>
