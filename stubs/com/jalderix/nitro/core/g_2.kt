// Stand-in for a Nitro modules core callback (com.jalderix.nitro.core, obfuscated g_2).
package com.jalderix.nitro.core

import kotlin.coroutines.Continuation

/**
 * A completion callback; [kind] 2 resumes the waiting continuation in [payload] with Unit.
 */
class g_2(private val kind: Int, private val payload: Any?) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (kind) {
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (payload as Continuation<Unit>).resumeWith(Result.success(Unit))
            }
            else -> throw UnsupportedOperationException("g_2 kind $kind")
        }
    }
}
