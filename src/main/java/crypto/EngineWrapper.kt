package crypto

import java.security.Provider

/** Gets one kind of crypto engine (Cipher, Mac, ...) for an algorithm from a given provider. */
fun interface EngineWrapper {
    /**
     * Declared to throw Exception, so Java callers must catch any failure.
     */
    @Throws(Exception::class)
    fun getInstance(algorithm: String?, provider: Provider?): Any?
}
