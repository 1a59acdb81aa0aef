package errors

object ErrorCodes {
    /**
     * User-facing messages of the purchase error codes, built on first use.
     */
    val messages: Lazy<Map<String, String>> = lazy {
        mapOf(
            "network-error" to "Network error occurred",
            "purchase-verification-failed" to "Purchase verification failed",
            "verification-error" to "Purchase verification returned an error",
        )
    }
}
