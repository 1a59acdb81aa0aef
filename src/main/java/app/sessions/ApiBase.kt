package app.sessions

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Points the dashboard requests at the scheme, host and port of the `rentefen.api.base` setting
 * (e.g. `http://127.0.0.1:8080`), keeping their paths; unset, the URL constants are used as they are.
 */
internal object ApiBase : Interceptor {
    const val PROPERTY = "rentefen.api.base"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A missing value, or one that is not an http or https URL, leaves the request untouched.
        val base = System.getProperty(PROPERTY)?.toHttpUrlOrNull() ?: return chain.proceed(request)
        // Only scheme, host and port are taken. A path on the base is ignored, and a base without
        // a port gets its scheme's default, such as 443.
        val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
