package openiap

/** A Google Play verification request: the purchase to look up and the OAuth token of the Developer API. */
data class VerifyPurchaseProps(val google: VerifyPurchaseGoogleOptions)

/** isSub selects the subscriptions resource; null or false selects products. */
data class VerifyPurchaseGoogleOptions(
    val packageName: String,
    val productId: String,
    val purchaseToken: String,
    val accessToken: String,
    val isSub: Boolean? = null
)

/** An IAPKit verification request; apiKey is sent as the bearer token when it is not blank. */
data class IapKitVerificationProps(
    val apiKey: String? = null,
    val google: IapKitGoogleProps? = null
)

/**
 * Carries only the purchase token, with no product id or package name.
 */
data class IapKitGoogleProps(val purchaseToken: String)

/**
 * Google is the only store this enum names.
 */
enum class IapStore { Google }
