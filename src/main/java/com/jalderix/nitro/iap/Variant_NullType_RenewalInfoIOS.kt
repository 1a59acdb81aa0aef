/*
 * Represents a choice between a NullType (First) and a RenewalInfoIOS (Second). The value is made
 * by the create overloads and inspected through the type flags, the nullable getters or match.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType
import v2.DoNotStrip

@DoNotStrip
sealed class Variant_NullType_RenewalInfoIOS {
  companion object {
    @JvmStatic
    @DoNotStrip
    fun create(value: NullType): Variant_NullType_RenewalInfoIOS {
      return First(value)
    }
    @JvmStatic
    @DoNotStrip
    fun create(value: RenewalInfoIOS): Variant_NullType_RenewalInfoIOS {
      return Second(value)
    }
  }

  /**
   * As data classes, First and Second compare equal and hash alike whenever their wrapped values
   * are equal.
   */
  @DoNotStrip
  data class First(@DoNotStrip val value: NullType) : Variant_NullType_RenewalInfoIOS()

  @DoNotStrip
  data class Second(@DoNotStrip val value: RenewalInfoIOS) : Variant_NullType_RenewalInfoIOS()

  val isFirst: Boolean
    get() = this is First
  val isSecond: Boolean
    get() = this is Second

  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun asSecondOrNull(): RenewalInfoIOS? = (this as? Second)?.value

  inline fun <R> match(
    first: (value: NullType) -> R,
    second: (value: RenewalInfoIOS) -> R
  ): R = when (this) {
    is First -> first(this.value)
    is Second -> second(this.value)
  }
}
