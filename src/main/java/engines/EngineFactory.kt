package engines

import java.security.Provider

/** Makes a key pair generator for an algorithm, from the given provider or the best installed one. */
interface EngineFactory {
    /**
     * The result is non-null; a null provider leaves the choice to installed providers.
     */
    fun getKeyPairGenerator(algorithm: String, provider: Provider?): Any
}
