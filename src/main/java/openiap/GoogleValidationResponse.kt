package openiap

/**
 * The purchase resource Google Play's Developer API answers for a product or subscription token.
 * Products carry purchaseTimeMillis and purchaseState (0 purchased, 1 canceled, 2 pending);
 * subscriptions carry startTimeMillis, expiryTimeMillis, autoRenewing and cancelReason.
 * Millisecond values come as JSON strings; Gson reads them into the Long fields.
 */
class GoogleValidationResponse(
    val orderId: String? = null,
    val purchaseTimeMillis: Long? = null,
    val startTimeMillis: Long? = null,
    val expiryTimeMillis: Long? = null,
    val purchaseState: Int? = null,
    val acknowledgementState: Int? = null,
    val autoRenewing: Boolean? = null,
    val cancelReason: Int? = null,
    // 0 marks a test purchase from a licence tester account
    val purchaseType: Int? = null,
    val quantity: Int? = null
) {
    /**
     * Products carry purchaseTimeMillis and subscriptions carry startTimeMillis, so the first
     * present one becomes purchaseDate. A missing quantity counts as 1. acknowledged is true only
     * when acknowledgementState is 1, and a null autoRenewing counts as false. A missing
     * purchaseType is not treated as a test purchase.
     */
    fun toResult(productId: String, isSub: Boolean) = VerifyPurchaseResultAndroid(
        productId = productId,
        productType = if (isSub) "subs" else "inapp",
        receiptId = orderId,
        purchaseDate = purchaseTimeMillis ?: startTimeMillis,
        renewalDate = expiryTimeMillis,
        purchaseState = purchaseState,
        acknowledged = acknowledgementState == 1,
        autoRenewing = autoRenewing == true,
        cancelReason = cancelReason,
        quantity = quantity ?: 1,
        testTransaction = purchaseType == 0
    )
}

/** The result of a Google Play verification, built from the Developer API's answer. */
data class VerifyPurchaseResultAndroid(
    val productId: String,
    val productType: String,
    val receiptId: String?,
    val purchaseDate: Long?,
    val renewalDate: Long?,
    val purchaseState: Int?,
    val acknowledged: Boolean,
    val autoRenewing: Boolean,
    val cancelReason: Int?,
    val quantity: Int,
    val testTransaction: Boolean
)
