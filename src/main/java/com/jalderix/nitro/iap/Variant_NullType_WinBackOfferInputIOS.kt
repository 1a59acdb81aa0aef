/*
 * Carries either a NullType or a WinBackOfferInputIOS as one sealed value with two data
 * subclasses. The @JvmStatic create overloads can be called as static methods from Java and choose
 * First or Second by argument type.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType
import v2.DoNotStrip

@DoNotStrip
sealed class Variant_NullType_WinBackOfferInputIOS {
  @DoNotStrip
  data class First(@field:DoNotStrip val value: NullType): Variant_NullType_WinBackOfferInputIOS()
  @DoNotStrip
  data class Second(@field:DoNotStrip val value: WinBackOfferInputIOS): Variant_NullType_WinBackOfferInputIOS()

  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun asSecondOrNull(): WinBackOfferInputIOS? = (this as? Second)?.value

  fun isFirst(): Boolean = this is First
  fun isSecond(): Boolean = this is Second

  fun <R> match(
    first: (NullType) -> R,
    second: (WinBackOfferInputIOS) -> R,
  ): R {
    // Calls exactly one of the two lambdas and returns its result, so both handlers must produce
    // the same type R.
    return when (this) {
      is First -> first(this.value)
      is Second -> second(this.value)
    }
  }

  companion object {
    @JvmStatic
    @DoNotStrip
    fun create(value: NullType): Variant_NullType_WinBackOfferInputIOS = First(value)
    @JvmStatic
    @DoNotStrip
    fun create(value: WinBackOfferInputIOS): Variant_NullType_WinBackOfferInputIOS = Second(value)
  }
}
