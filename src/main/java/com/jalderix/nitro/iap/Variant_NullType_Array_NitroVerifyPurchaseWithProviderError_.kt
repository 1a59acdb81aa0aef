/*
 * Carries provider verification errors as either a NullType in First or an array of errors in
 * Second. JvmStatic lets Java callers reach the create overloads as static methods, while Kotlin
 * callers can branch with the is-checks, the OrNull accessors, or match.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType

import v2.Preserve

// Holds either a null value or an array of provider verification errors.
@Preserve
sealed class Variant_NullType_Array_NitroVerifyPurchaseWithProviderError_ {
  /**
   * Equality and hashCode for this data class use the array reference, not its elements, so two
   * Second values built from distinct arrays with equal contents compare unequal.
   */
  @Preserve
  data class First(@Preserve val value: NullType) : Variant_NullType_Array_NitroVerifyPurchaseWithProviderError_()
  @Preserve
  data class Second(@Preserve val value: Array<NitroVerifyPurchaseWithProviderError>) : Variant_NullType_Array_NitroVerifyPurchaseWithProviderError_()

  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun isFirst(): Boolean = this is First

  fun asSecondOrNull(): Array<NitroVerifyPurchaseWithProviderError>? = (this as? Second)?.value
  fun isSecond(): Boolean = this is Second

  inline fun <reified R: Any?> match(first: (NullType) -> R, second: (Array<NitroVerifyPurchaseWithProviderError>) -> R): R {
    @Suppress("DEPRECATION")
    return when (this) {
      is First -> first(this.value)
      is Second -> second(this.value)
    }
  }

  companion object {
    @JvmStatic
    @Preserve
    fun create(value: NullType): Variant_NullType_Array_NitroVerifyPurchaseWithProviderError_ = First(value)

    @JvmStatic
    @Preserve
    fun create(value: Array<NitroVerifyPurchaseWithProviderError>): Variant_NullType_Array_NitroVerifyPurchaseWithProviderError_ = Second(value)
  }
}
