/*
 * Wraps a discount amount that may be an explicit native null. The create overload chooses First
 * or Second, and match or the asXOrNull accessors read it back.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType
import v2.DoNotStrip

/**
 * Two-case union where First holds NullType and Second holds a NitroDiscountAmountAndroid.
 */
@DoNotStrip
sealed class Variant_NullType_NitroDiscountAmountAndroid {
  @DoNotStrip
  data class First(@field:DoNotStrip val value: NullType): Variant_NullType_NitroDiscountAmountAndroid()
  @DoNotStrip
  data class Second(@field:DoNotStrip val value: NitroDiscountAmountAndroid): Variant_NullType_NitroDiscountAmountAndroid()

  /**
   * Returns null on Second, so a null result means the other case, not the NullType value.
   */
  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun asSecondOrNull(): NitroDiscountAmountAndroid? = (this as? Second)?.value

  fun isFirst(): Boolean = this is First
  fun isSecond(): Boolean = this is Second

  /**
   * Exactly one of the two lambdas runs, and its result is returned.
   */
  fun <R> match(first: (NullType) -> R, second: (NitroDiscountAmountAndroid) -> R): R {
    return when (this) {
      is First -> first(this.value)
      is Second -> second(this.value)
    }
  }

  companion object {
    @JvmStatic
    @DoNotStrip
    fun create(value: NullType): Variant_NullType_NitroDiscountAmountAndroid = First(value)
    @JvmStatic
    @DoNotStrip
    fun create(value: NitroDiscountAmountAndroid): Variant_NullType_NitroDiscountAmountAndroid = Second(value)
  }
}
