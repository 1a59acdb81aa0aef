package callbacks

/** Told when a request ends, asked whether to retry it, and may rewrite the URL it fetches. */
interface StateCallback {
    /**
     * The request may be null; progress is passed through as given.
     */
    fun onFinished(downloadRequest: StateHolder?, progress: Boolean)

    /**
     * The uuid, the url and the returned URL may all be null.
     */
    fun rewriteUrl(uuid: String?, url: String?): String?

    fun shouldRetry(downloadRequest: StateHolder?): Boolean
}
