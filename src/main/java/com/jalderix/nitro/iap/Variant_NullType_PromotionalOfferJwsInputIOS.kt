/*
 * Wraps either a NullType (First) or a PromotionalOfferJwsInputIOS (Second) in one sealed value.
 * Callers build it with create, then branch with isFirst/isSecond, the OrNull accessors, or match.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType
import v2.DoNotStrip

@DoNotStrip
sealed class Variant_NullType_PromotionalOfferJwsInputIOS {
  companion object {
    @JvmStatic
    @DoNotStrip
    fun create(value: NullType): Variant_NullType_PromotionalOfferJwsInputIOS {
      return First(value)
    }
    @JvmStatic
    @DoNotStrip
    fun create(value: PromotionalOfferJwsInputIOS): Variant_NullType_PromotionalOfferJwsInputIOS {
      return Second(value)
    }
  }

  @DoNotStrip
  data class First(@DoNotStrip val value: NullType) : Variant_NullType_PromotionalOfferJwsInputIOS()

  @DoNotStrip
  data class Second(@DoNotStrip val value: PromotionalOfferJwsInputIOS) : Variant_NullType_PromotionalOfferJwsInputIOS()

  val isFirst: Boolean
    get() = this is First
  val isSecond: Boolean
    get() = this is Second

  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun asSecondOrNull(): PromotionalOfferJwsInputIOS? = (this as? Second)?.value

  /**
   * Because the class is sealed with only First and Second, the when needs no else branch, so
   * match calls exactly one lambda and returns its result.
   */
  inline fun <R> match(
    first: (value: NullType) -> R,
    second: (value: PromotionalOfferJwsInputIOS) -> R
  ): R = when (this) {
    is First -> first(this.value)
    is Second -> second(this.value)
  }
}
