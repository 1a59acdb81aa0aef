package http

import okhttp3.Headers
import okhttp3.ResponseBody

/** An HTTP response: status, headers and an optional body; newBuilder() copies it for changes. */
class HttpResponse(
    @JvmField val code: Int,
    @JvmField val message: String,
    @JvmField val headers: Headers,
    @JvmField val body: ResponseBody?,
) {
    fun newBuilder(): Builder = Builder(this)

    /**
     * The builder copies the fields, so changing it leaves the original response as it was; the
     * body object is shared.
     */
    class Builder(response: HttpResponse) {
        var code: Int = response.code
        var message: String = response.message
        var headers: Headers = response.headers
        var body: ResponseBody? = response.body

        fun build(): HttpResponse = HttpResponse(code, message, headers, body)
    }
}
