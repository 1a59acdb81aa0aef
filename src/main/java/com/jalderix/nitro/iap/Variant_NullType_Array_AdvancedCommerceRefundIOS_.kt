/*
 * Carries either a NullType or an array of AdvancedCommerceRefundIOS as one of two cases. Values
 * enter through create and leave through the accessors or match.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType

sealed class Variant_NullType_Array_AdvancedCommerceRefundIOS_ {
  data class First(val value: NullType): Variant_NullType_Array_AdvancedCommerceRefundIOS_()
  /**
   * Data-class equality compares the array by reference, so two Second values are equal only when
   * they hold the same array instance.
   */
  data class Second(val value: Array<AdvancedCommerceRefundIOS>): Variant_NullType_Array_AdvancedCommerceRefundIOS_()

  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun asSecondOrNull(): Array<AdvancedCommerceRefundIOS>? = (this as? Second)?.value

  fun isFirst(): Boolean = this is First
  fun isSecond(): Boolean = this is Second

  fun <R> match(first: (NullType) -> R, second: (Array<AdvancedCommerceRefundIOS>) -> R): R {
    return when (this) {
      is First -> first(this.value)
      is Second -> second(this.value)
    }
  }

  companion object {
    @JvmStatic
    fun create(value: NullType): Variant_NullType_Array_AdvancedCommerceRefundIOS_ = First(value)
    @JvmStatic
    fun create(value: Array<AdvancedCommerceRefundIOS>): Variant_NullType_Array_AdvancedCommerceRefundIOS_ = Second(value)
  }
}
