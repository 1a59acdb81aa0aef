package errors

import openiap.NetworkError
import openiap.PurchaseVerificationFailed

object ErrorCodes {
    /**
     * User-facing messages of the purchase error codes, built on first use from the errors
     * themselves.
     */
    val messages: Lazy<Map<String, String>> = lazy {
        // The !! makes the first read of the map fail if an error has no message.
        mapOf(
            "network-error" to NetworkError.message!!,
            "purchase-verification-failed" to PurchaseVerificationFailed.message!!,
        )
    }
}
