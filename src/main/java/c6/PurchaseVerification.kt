package c6

/**
 * Verification request for a purchase; only the IAPKit provider exists, so its settings are the
 * whole payload.
 */
data class PurchaseVerification(val iapkit: VerificationPayload?)

/**
 * apple and google are both nullable; nothing here requires that exactly one is set.
 */
data class VerificationPayload(
    val apiKey: String?,
    val apple: AppleVerification?,
    val google: GoogleVerification?,
)

/**
 * jws is required when the Apple block is present.
 */
data class AppleVerification(val jws: String)

/**
 * purchaseToken is required when the Google block is present.
 */
data class GoogleVerification(val purchaseToken: String)
