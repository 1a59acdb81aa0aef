/*
 * Represents either a NullType or an array of AndroidSubscriptionOfferInput. The case is chosen
 * when the value is created and unwrapped through the accessors, the is-checks or match.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType

sealed class Variant_NullType_Array_AndroidSubscriptionOfferInput_ {
  data class First(val value: NullType): Variant_NullType_Array_AndroidSubscriptionOfferInput_()
  data class Second(val value: Array<AndroidSubscriptionOfferInput>): Variant_NullType_Array_AndroidSubscriptionOfferInput_()

  fun asFirstOrNull(): NullType? = (this as? First)?.value
  /**
   * Returns null for a First, whose value is never null, so a null result alone identifies that
   * case.
   */
  fun asSecondOrNull(): Array<AndroidSubscriptionOfferInput>? = (this as? Second)?.value

  fun isFirst(): Boolean = this is First
  fun isSecond(): Boolean = this is Second

  /**
   * Exactly one of the two lambdas runs, and its result is returned unchanged as R.
   */
  fun <R> match(first: (NullType) -> R, second: (Array<AndroidSubscriptionOfferInput>) -> R): R {
    return when (this) {
      is First -> first(this.value)
      is Second -> second(this.value)
    }
  }

  companion object {
    @JvmStatic
    fun create(value: NullType): Variant_NullType_Array_AndroidSubscriptionOfferInput_ = First(value)
    @JvmStatic
    fun create(value: Array<AndroidSubscriptionOfferInput>): Variant_NullType_Array_AndroidSubscriptionOfferInput_ = Second(value)
  }
}
