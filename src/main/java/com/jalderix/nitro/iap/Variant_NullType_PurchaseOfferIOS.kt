/*
 * Carries one of two alternatives, a NullType as First or a PurchaseOfferIOS as Second. The create
 * overloads pick the case from the argument type, and the members below test or unwrap it.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType
import v2.DoNotStrip

@DoNotStrip
sealed class Variant_NullType_PurchaseOfferIOS {
  companion object {
    @JvmStatic
    @DoNotStrip
    fun create(value: NullType): Variant_NullType_PurchaseOfferIOS {
      return First(value)
    }
    @JvmStatic
    @DoNotStrip
    fun create(value: PurchaseOfferIOS): Variant_NullType_PurchaseOfferIOS {
      return Second(value)
    }
  }

  @DoNotStrip
  data class First(@DoNotStrip val value: NullType) : Variant_NullType_PurchaseOfferIOS()

  @DoNotStrip
  data class Second(@DoNotStrip val value: PurchaseOfferIOS) : Variant_NullType_PurchaseOfferIOS()

  val isFirst: Boolean
    get() = this is First
  val isSecond: Boolean
    get() = this is Second

  /**
   * Each accessor yields null when the other case is held; since both wrapped types are non-null,
   * a null result always means the other case.
   */
  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun asSecondOrNull(): PurchaseOfferIOS? = (this as? Second)?.value

  inline fun <R> match(
    first: (value: NullType) -> R,
    second: (value: PurchaseOfferIOS) -> R
  ): R = when (this) {
    is First -> first(this.value)
    is Second -> second(this.value)
  }
}
