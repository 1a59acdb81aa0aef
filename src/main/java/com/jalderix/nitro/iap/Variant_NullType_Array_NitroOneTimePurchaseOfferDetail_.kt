/*
 * Wraps a value that is either a NullType marker (First) or an array of one-time purchase offer
 * details (Second), so one field can carry both shapes. Callers build it through the create
 * overloads, then read it with the isFirst/isSecond checks, the OrNull accessors, or match, which
 * makes them handle both cases.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType

import v2.Preserve

// Holds either a null value or an array of one-time purchase offer details.
@Preserve
sealed class Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_ {
  @Preserve
  data class First(@Preserve val value: NullType) : Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_()
  @Preserve
  data class Second(@Preserve val value: Array<NitroOneTimePurchaseOfferDetail>) : Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_()

  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun isFirst(): Boolean = this is First

  /**
   * Returns the held array itself rather than a copy, so writing into the result changes this
   * variant's contents.
   */
  fun asSecondOrNull(): Array<NitroOneTimePurchaseOfferDetail>? = (this as? Second)?.value
  fun isSecond(): Boolean = this is Second

  inline fun <reified R: Any?> match(first: (NullType) -> R, second: (Array<NitroOneTimePurchaseOfferDetail>) -> R): R {
    @Suppress("DEPRECATION")
    return when (this) {
      is First -> first(this.value)
      is Second -> second(this.value)
    }
  }

  companion object {
    @JvmStatic
    @Preserve
    fun create(value: NullType): Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_ = First(value)

    @JvmStatic
    @Preserve
    fun create(value: Array<NitroOneTimePurchaseOfferDetail>): Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_ = Second(value)
  }
}
