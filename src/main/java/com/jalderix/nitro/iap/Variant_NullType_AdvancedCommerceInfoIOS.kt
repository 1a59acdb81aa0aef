/*
 * Holds exactly one of a NullType or an AdvancedCommerceInfoIOS. Callers build it with create,
 * then read it through the accessors, the is-checks or match.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType

sealed class Variant_NullType_AdvancedCommerceInfoIOS {
  data class First(val value: NullType): Variant_NullType_AdvancedCommerceInfoIOS()
  data class Second(val value: AdvancedCommerceInfoIOS): Variant_NullType_AdvancedCommerceInfoIOS()

  /**
   * Returns null for a Second, so a null result always means the other case is held.
   */
  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun asSecondOrNull(): AdvancedCommerceInfoIOS? = (this as? Second)?.value

  fun isFirst(): Boolean = this is First
  fun isSecond(): Boolean = this is Second

  /**
   * The when needs no else branch because the class is sealed, so adding a third subclass would
   * fail to compile here.
   */
  fun <R> match(first: (NullType) -> R, second: (AdvancedCommerceInfoIOS) -> R): R {
    return when (this) {
      is First -> first(this.value)
      is Second -> second(this.value)
    }
  }

  companion object {
    @JvmStatic
    fun create(value: NullType): Variant_NullType_AdvancedCommerceInfoIOS = First(value)
    @JvmStatic
    fun create(value: AdvancedCommerceInfoIOS): Variant_NullType_AdvancedCommerceInfoIOS = Second(value)
  }
}
