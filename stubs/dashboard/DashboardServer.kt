// Stands in for the dashboard API: serves the session and news documents it is given, on 127.0.0.1.
package dashboard

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Answers GET .../dashboard/session/ with [sessionJson] and .../dashboard/news/widget/ with
 * [newsJson] when the request carries `Authorization: Token <token>`; 401 to a missing or wrong
 * token, 404 to other paths.
 */
class DashboardServer(
    private val token: String,
    @Volatile var sessionJson: String,
    @Volatile var newsJson: String,
) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)

    /** Paths of the requests served so far, in arrival order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests += path
            val (status, body) = when {
                exchange.requestHeaders.getFirst("Authorization") != "Token $token" -> 401 to """{"detail":"Invalid token."}"""
                path.endsWith("/dashboard/session/") -> 200 to sessionJson
                path.endsWith("/dashboard/news/widget/") -> 200 to newsJson
                else -> 404 to """{"detail":"Not found."}"""
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    /** Base URL to give the app's API base setting, e.g. `http://127.0.0.1:40123`. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)
}
