package results

import java.security.Provider

/**
 * Gives results on request: a new set, or an engine instance for a transformation. Either is null
 * where the implementer gives none.
 */
interface Resultable {
    fun createSet(): Any? = null

    fun getInstance(transformation: String?, provider: Provider?): Any? = null
}
