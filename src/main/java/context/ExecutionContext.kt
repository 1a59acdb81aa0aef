/*
 * Another name for CoroutineContext, used by the continuation base classes.
 */
package context

import kotlin.coroutines.CoroutineContext

typealias ExecutionContext = CoroutineContext
