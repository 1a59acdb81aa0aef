package scope

import kotlinx.coroutines.CoroutineScope

/**
 * Holds the coroutine scope that files opened for it run in.
 */
class ScopeHolder(val scope: CoroutineScope)
