package crypto

import java.security.Provider

/** Makes a key agreement engine for an algorithm, from the given provider or the best installed one. */
interface EngineFactory {
    /**
     * A null provider leaves the choice to the installed providers.
     */
    fun getKeyAgreement(algorithm: String, provider: Provider?): Any?
}
