package crypto

import java.security.GeneralSecurityException

/** Decides which security provider a crypto engine for an algorithm comes from. */
interface EnginePolicy {
    /**
     * Declared so that Java callers must handle GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    fun getInstance(algorithm: String?): Any?
}
