/*
 * Holds two optional discount values, each a nullable variant type, with annotations that keep the
 * class and its fields from being stripped or renamed.
 */
package com.jalderix.nitro.iap

import androidx.annotation.Keep
import v2.NativeBinding

@Keep
@NativeBinding
data class NitroDiscountDisplayInfoAndroid(
  @Keep
  @NativeBinding
  val discountAmount: Variant_NullType_NitroDiscountAmountAndroid?,
  @Keep
  @NativeBinding
  val percentageDiscount: Variant_NullType_Double?
) {
  companion object {
    @Keep
    @JvmStatic
    @NativeBinding
    @Suppress("unused")
    private fun fromCpp(
      discountAmount: Variant_NullType_NitroDiscountAmountAndroid?,
      percentageDiscount: Variant_NullType_Double?
    ): NitroDiscountDisplayInfoAndroid {
      return NitroDiscountDisplayInfoAndroid(discountAmount, percentageDiscount)
    }
  }
}
