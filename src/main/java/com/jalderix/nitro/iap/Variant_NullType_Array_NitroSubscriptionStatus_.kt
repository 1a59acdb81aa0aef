/*
 * Represents a list of subscription statuses that may instead be absent, carried as a NullType in
 * First or as an array in Second. Values come from the create overloads, whose argument type picks
 * the case, and are read through the type checks, the nullable accessors, or match.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType

import v2.Preserve

// Holds either a null value or an array of subscription statuses.
@Preserve
sealed class Variant_NullType_Array_NitroSubscriptionStatus_ {
  @Preserve
  data class First(@Preserve val value: NullType) : Variant_NullType_Array_NitroSubscriptionStatus_()
  @Preserve
  data class Second(@Preserve val value: Array<NitroSubscriptionStatus>) : Variant_NullType_Array_NitroSubscriptionStatus_()

  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun isFirst(): Boolean = this is First

  fun asSecondOrNull(): Array<NitroSubscriptionStatus>? = (this as? Second)?.value
  fun isSecond(): Boolean = this is Second

  /**
   * The when needs no else branch because the sealed class has exactly the two subclasses declared
   * here, and each call runs exactly one of the two lambdas.
   */
  inline fun <reified R: Any?> match(first: (NullType) -> R, second: (Array<NitroSubscriptionStatus>) -> R): R {
    @Suppress("DEPRECATION")
    return when (this) {
      is First -> first(this.value)
      is Second -> second(this.value)
    }
  }

  companion object {
    @JvmStatic
    @Preserve
    fun create(value: NullType): Variant_NullType_Array_NitroSubscriptionStatus_ = First(value)

    @JvmStatic
    @Preserve
    fun create(value: Array<NitroSubscriptionStatus>): Variant_NullType_Array_NitroSubscriptionStatus_ = Second(value)
  }
}
