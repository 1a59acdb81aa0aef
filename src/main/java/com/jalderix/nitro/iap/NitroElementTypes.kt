/*
 * Plain record types that the Variant_NullType_* unions carry as their second case. Each is a data
 * class, so equality, hashCode and copy follow its fields. The @field: target puts DoNotStrip on
 * the JVM backing field itself rather than on the property.
 */
package com.jalderix.nitro.iap

import v2.DoNotStrip

// Element types held by the Variant_NullType_* unions.

@DoNotStrip
data class AdvancedCommerceInfoIOS(@field:DoNotStrip val requestReferenceId: String)

@DoNotStrip
data class AdvancedCommerceItemDetailsIOS(@field:DoNotStrip val sku: String)

@DoNotStrip
data class AdvancedCommerceRefundIOS(@field:DoNotStrip val refundReason: String)

@DoNotStrip
data class AndroidSubscriptionOfferInput(
  @field:DoNotStrip val sku: String,
  @field:DoNotStrip val offerToken: String
)

/**
 * priceAmountMicros is kept as a String, so comparing two prices needs parsing first.
 */
@DoNotStrip
data class NitroOneTimePurchaseOfferDetail(
  @field:DoNotStrip val formattedPrice: String,
  @field:DoNotStrip val priceAmountMicros: String,
  @field:DoNotStrip val priceCurrencyCode: String
)

@DoNotStrip
data class NitroSubscriptionStatus(@field:DoNotStrip val state: String)

/**
 * code may be null while message is always present.
 */
@DoNotStrip
data class NitroVerifyPurchaseWithProviderError(
  @field:DoNotStrip val code: String?,
  @field:DoNotStrip val message: String
)

@DoNotStrip
data class PendingPurchaseUpdateAndroid(@field:DoNotStrip val purchaseToken: String)

@DoNotStrip
data class PromotionalOfferJwsInputIOS(
  @field:DoNotStrip val offerId: String,
  @field:DoNotStrip val jws: String
)

@DoNotStrip
data class PurchaseOfferIOS(@field:DoNotStrip val id: String, @field:DoNotStrip val type: String)

@DoNotStrip
data class RenewalInfoIOS(@field:DoNotStrip val willAutoRenew: Boolean)

@DoNotStrip
data class SubscriptionProductReplacementParamsAndroid(
  @field:DoNotStrip val oldProductId: String,
  @field:DoNotStrip val replacementMode: String
)

/**
 * discountAmountMicros is kept as a String, like the price micros above.
 */
@DoNotStrip
data class NitroDiscountAmountAndroid(
  @field:DoNotStrip val discountAmountMicros: String,
  @field:DoNotStrip val formattedDiscountAmount: String
)
