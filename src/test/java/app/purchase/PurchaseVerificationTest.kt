/*
 * Tests VerifyPurchaseCoroutine kinds 3 and 4 against a local VerificationServer that answers
 * Google Play Developer API and IapKit requests. Each verify call runs the coroutine body with an
 * opener that turns a URL into an HttpURLConnection, by default pointed at the shared server. The
 * server records every request, so the tests assert its method, raw path, body and Authorization
 * header. Kind 3 takes Google options and returns VerifyPurchaseResultAndroid, while kind 4 takes
 * IapKitVerificationProps and returns a PurchaseResult. The singleton errors are compared by
 * identity, and VerificationError by message.
 */
package app.purchase

import iap.PurchaseState
import iap.PurchaseStore
import openiap.IapKitGoogleProps
import openiap.IapKitVerificationProps
import openiap.NetworkError
import openiap.PurchaseVerificationFailed
import openiap.VerificationError
import openiap.VerifyPurchaseGoogleOptions
import openiap.VerifyPurchaseProps
import openiap.VerifyPurchaseResultAndroid
import openiap.server.VerificationServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.net.HttpURLConnection

@RunWith(RobolectricTestRunner::class)
class PurchaseVerificationTest {
    /**
     * Google requests are checked against oauth-1, which is why the access token "stolen" fails
     * later on.
     */
    private val server = VerificationServer(accessToken = "oauth-1", apiKey = "kit-key")
    private val open: (String) -> HttpURLConnection = server::open

    /**
     * Closing after each test frees the server; JUnit builds a new test instance, and so a new
     * server, for each test method.
     */
    @After fun stop() = server.close()

    /**
     * The default token holds a slash, a space and a question mark so that path encoding is
     * exercised.
     */
    private fun google(token: String = "tok/en 1?x", access: String = "oauth-1", packageName: String = "ai.rentefen", isSub: Boolean? = true) =
        VerifyPurchaseProps(VerifyPurchaseGoogleOptions(packageName, "pro.monthly", token, access, isSub))

    private fun verify(kind: Int, props: Any, opener: (String) -> HttpURLConnection = open) =
        VerifyPurchaseCoroutine(kind, props, opener).invokeSuspend(Unit)

    /**
     * Returns whatever block throws; the throw after fail is there because fail is declared void,
     * so Kotlin needs an expression of type Nothing to end the function.
     */
    private fun failure(block: () -> Unit): Throwable {
        try { block() } catch (e: Throwable) { return e }
        fail("nothing thrown"); throw AssertionError()
    }

    /**
     * Builds an opener bound to a server that is already closed, so every connection it opens
     * fails and the network error path is taken.
     */
    private fun closedServerOpener(): (String) -> HttpURLConnection {
        val closed = VerificationServer("none")
        closed.close()
        return closed::open
    }

    @Test fun googlePlayVerificationReturnsTheResultOfARegisteredPurchase() {
        server.registerGooglePurchase("ai.rentefen", "subscriptions", "pro.monthly", "tok/en 1?x",
            """{"orderId":"GPA.1","startTimeMillis":"1700000000000","expiryTimeMillis":"1702592000000","autoRenewing":true,"purchaseType":0}""")
        val result = verify(3, google()) as VerifyPurchaseResultAndroid
        // startTimeMillis and expiryTimeMillis arrive as JSON strings and come back as Long
        // values.
        assertEquals(VerifyPurchaseResultAndroid("pro.monthly", "subs", "GPA.1", 1700000000000, 1702592000000,
            null, false, true, null, 1, true), result)
        val request = server.requests.single()
        assertEquals("GET", request.method)
        // Each reserved character of the token is percent-encoded inside its path segment: / as
        // %2F, the space as %20 rather than +, and ? as %3F.
        assertEquals("/androidpublisher/v3/applications/ai.rentefen/purchases/subscriptions/pro.monthly/tokens/tok%2Fen%201%3Fx", request.rawPath)
        assertEquals("Bearer oauth-1", request.authorization)
    }

    @Test fun googlePlayVerificationRefusesBlanksAndFailsUnboughtOrUnreachable() {
        // A blank package name, an empty token and a whitespace access token are each refused with
        // IllegalArgumentException before any request goes out, as the empty request list then
        // confirms.
        for (props in listOf(google(packageName = " "), google(token = ""), google(access = "\t"))) {
            assertTrue(failure { verify(3, props) } is IllegalArgumentException)
        }
        assertTrue(server.requests.isEmpty())
        // Nothing registered under products: a null isSub asks the products resource, answered 404.
        server.registerGooglePurchase("ai.rentefen", "subscriptions", "pro.monthly", "t1", "{}")
        assertSame(PurchaseVerificationFailed, failure { verify(3, google(token = "t1", isSub = null)) })
        assertTrue(server.requests.last().rawPath.contains("/purchases/products/"))
        assertTrue(ShadowLog.getLogsForTag("OpenIapModule").any { it.msg.startsWith("verifyPurchase failed (HTTP 404)") })
        // The purchase is registered, but the access token is not oauth-1, so this also ends in
        // PurchaseVerificationFailed.
        assertSame(PurchaseVerificationFailed, failure { verify(3, google(token = "t1", access = "stolen")) })
        server.registerGooglePurchase("ai.rentefen", "subscriptions", "pro.monthly", "bad", "{not json")
        // A stored answer that is not valid JSON fails the same way as a missing purchase, and so
        // does the empty body below.
        assertSame(PurchaseVerificationFailed, failure { verify(3, google(token = "bad")) })
        server.registerGooglePurchase("ai.rentefen", "subscriptions", "pro.monthly", "empty", "")
        assertSame(PurchaseVerificationFailed, failure { verify(3, google(token = "empty")) })
        // An unreachable server gives NetworkError instead of PurchaseVerificationFailed.
        assertSame(NetworkError, failure { verify(3, google(), closedServerOpener()) })
    }

    @Test fun iapKitVerificationNormalisesTheAnswerAndMapsIt() {
        server.registerIapKitPurchase("kit-token", """{"isValid":true,"state":"PENDING_ACKNOWLEDGMENT"}""")
        val result = verify(4, IapKitVerificationProps("kit-key", IapKitGoogleProps("kit-token"))) as iap.PurchaseResult
        assertEquals(true, result.isValid)
        assertEquals(PurchaseState.PendingAcknowledgment, result.state)
        assertEquals(PurchaseStore.Google, result.store)
        val request = server.requests.single()
        assertEquals("POST", request.method)
        assertEquals("/v1/purchase/verify", request.rawPath)
        // The body names only the store and the token; the API key travels in the Authorization
        // header.
        assertEquals("""{"store":"google","purchaseToken":"kit-token"}""", request.body)
        assertEquals("Bearer kit-key", request.authorization)
    }

    @Test fun iapKitVerificationRefusalsAndErrors() {
        // A missing Google block and a blank purchase token are both refused before any request is
        // sent.
        assertTrue(failure { verify(4, IapKitVerificationProps("kit-key", null)) } is IllegalArgumentException)
        assertTrue(failure { verify(4, IapKitVerificationProps("kit-key", IapKitGoogleProps(" "))) } is IllegalArgumentException)
        assertTrue(server.requests.isEmpty())
        // The server's message when it gives one, else the HTTP code; a blank key sends no header.
        assertEquals("Purchase not found", failure { verify(4, IapKitVerificationProps("kit-key", IapKitGoogleProps("unbought"))) }.message)
        assertEquals("HTTP 401", failure { verify(4, IapKitVerificationProps(" ", IapKitGoogleProps("unbought"))) }.message)
        assertNull(server.requests.last().authorization)
        server.registerIapKitPurchase("odd", """{"isValid":true,"state":"ACTIVE_RENEWING"}""")
        val unmapped = failure { verify(4, IapKitVerificationProps("kit-key", IapKitGoogleProps("odd"))) }
        // The server's state ACTIVE_RENEWING has no PurchaseState match, and this surfaces as
        // VerificationError with the parse-failure message.
        assertTrue(unmapped is VerificationError && unmapped.message == "Failed to parse response")
        val offline = failure { verify(4, IapKitVerificationProps("kit-key", IapKitGoogleProps("t")), closedServerOpener()) }
        // Connection failures also become VerificationError, with a message that starts with the
        // Network error prefix.
        assertTrue(offline is VerificationError && offline.message!!.startsWith("Network error: "))
    }
}
