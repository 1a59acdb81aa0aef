/*
 * Tests MultiHelper kind 3 as an engine lookup that walks a fixed list of named security providers
 * through an EngineWrapper. Setup removes those providers so each case starts with none of them
 * installed. Teardown reinstalls whatever was present before, at the front of the provider list.
 */
package app.helper

import crypto.EngineWrapper
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MultiHelperEngineTest {
    private class NamedProvider(name: String) : Provider(name, "1", "test")

    private val names = listOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
    /**
     * This is captured when the instance is created, before removeProviders runs, so
     * restoreProviders can put the originals back.
     */
    private val installed = names.mapNotNull { Security.getProvider(it) }

    @Before
    fun removeProviders() = names.forEach { Security.removeProvider(it) }

    @After
    fun restoreProviders() {
        removeProviders()
        installed.forEach { Security.insertProviderAt(it, 1) }
    }

    /**
     * Returns the GeneralSecurityException thrown by getInstance. If the call succeeds, an
     * AssertionError escapes the catch and fails the test.
     */
    private fun failure(helper: MultiHelper): GeneralSecurityException =
        try {
            helper.getInstance("AES")
            throw AssertionError("no failure")
        } catch (e: GeneralSecurityException) {
            e
        }

    @Test
    fun getInstanceTriesInstalledProvidersInOrderAndKeepsFirstFailure() {
        val asked = ArrayList<String>()
        var failing = setOf("AndroidOpenSSL")
        val wrapper = EngineWrapper { algorithm, provider ->
            asked.add(provider!!.name)
            if (provider.name in failing) throw IllegalStateException(provider.name) else "$algorithm@${provider.name}"
        }
        val helper = MultiHelper(3, wrapper)

        val none = failure(helper)
        assertEquals("No good Provider found.", none.message)
        assertNull(none.cause)
        assertEquals(emptyList<String>(), asked)

        Security.addProvider(NamedProvider("Conscrypt"))
        Security.addProvider(NamedProvider("AndroidOpenSSL"))
        // Conscrypt was installed first, yet AndroidOpenSSL is asked first, throws, and then
        // Conscrypt answers. The lookup therefore follows the name list, not installation order.
        assertEquals("AES@Conscrypt", helper.getInstance("AES"))
        assertEquals(listOf("AndroidOpenSSL", "Conscrypt"), asked)

        failing = setOf("AndroidOpenSSL", "Conscrypt")
        val both = failure(helper)
        assertEquals("No good Provider found.", both.message)
        // When every provider fails, the first failure becomes the cause, not the last.
        assertEquals("AndroidOpenSSL", both.cause!!.message)
    }
}
