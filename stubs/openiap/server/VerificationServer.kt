/*
 * Answers only the Play purchase paths that carry a product id, so the subscriptionsv2 get, which
 * has none, falls to an empty 404 here, unlike Google's API.
 */
package openiap.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the purchase verification endpoints (Google Play Developer API purchases and
 * IAPKit's verify) on 127.0.0.1. Nothing is bought unless a test registers the purchase: an
 * unknown token is answered 404, a wrong access token or API key 401.
 */
class VerificationServer(private val accessToken: String, private val apiKey: String? = null) : AutoCloseable {
    data class Request(val method: String, val rawPath: String, val authorization: String?, val body: String)

    private val googlePurchases = ConcurrentHashMap<List<String>, String>()
    private val iapKitPurchases = ConcurrentHashMap<String, String>()
    val requests = CopyOnWriteArrayList<Request>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        start()
    }
    val base = "http://127.0.0.1:${server.address.port}"

    fun registerGooglePurchase(packageName: String, collection: String, productId: String, purchaseToken: String, document: String) {
        googlePurchases[listOf(packageName, collection, productId, purchaseToken)] = document
    }

    fun registerIapKitPurchase(purchaseToken: String, document: String) {
        iapKitPurchases[purchaseToken] = document
    }

    /** Opens a connection to this server for a URL of the real endpoints, keeping its path as encoded. */
    fun open(url: String): HttpURLConnection {
        val afterScheme = url.substringAfter("://")
        return URL(base + afterScheme.substring(afterScheme.indexOf('/'))).openConnection() as HttpURLConnection
    }

    private fun handle(exchange: HttpExchange) {
        val rawPath = exchange.requestURI.rawPath
        val authorization = exchange.requestHeaders.getFirst("Authorization")
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        requests.add(Request(exchange.requestMethod, rawPath, authorization, body))
        val segments = rawPath.split("/").drop(1).map { URLDecoder.decode(it, "UTF-8") }
        when {
            // The collection segment is not checked, so any name there is served if registered,
            // whereas Google's API knows only fixed collections such as products and
            // subscriptions.
            exchange.requestMethod == "GET" && segments.size == 9 && segments.take(3) == listOf("androidpublisher", "v3", "applications")
                    && segments[4] == "purchases" && segments[7] == "tokens" -> {
                if (authorization != "Bearer $accessToken") {
                    return answer(exchange, 401, """{"error":{"code":401,"message":"Invalid Credentials"}}""")
                }
                val document = googlePurchases[listOf(segments[3], segments[5], segments[6], segments[8])]
                    ?: return answer(exchange, 404, """{"error":{"code":404,"message":"The purchase token was not found."}}""")
                answer(exchange, 200, document)
            }
            exchange.requestMethod == "POST" && rawPath == "/v1/purchase/verify" -> {
                if (apiKey != null && authorization != "Bearer $apiKey") {
                    return answer(exchange, 401, "")
                }
                val token = (Gson().fromJson(body, Map::class.java) ?: emptyMap<String, Any?>())["purchaseToken"]
                val document = iapKitPurchases[token]
                    ?: return answer(exchange, 404, """{"message":"Purchase not found"}""")
                answer(exchange, 200, document)
            }
            else -> answer(exchange, 404, "")
        }
    }

    private fun answer(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
