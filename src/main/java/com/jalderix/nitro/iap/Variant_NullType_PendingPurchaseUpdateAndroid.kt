/*
 * Holds exactly one of two values, a NullType in First or a PendingPurchaseUpdateAndroid in
 * Second. Values are built through the overloaded create functions and read back through the is
 * checks, the nullable accessors or match.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType
import v2.DoNotStrip

@DoNotStrip
sealed class Variant_NullType_PendingPurchaseUpdateAndroid {
  companion object {
    /**
     * JvmStatic lets Java callers reach each create overload as a static method, and the
     * argument's compile-time type picks which case gets built.
     */
    @JvmStatic
    @DoNotStrip
    fun create(value: NullType): Variant_NullType_PendingPurchaseUpdateAndroid {
      return First(value)
    }
    @JvmStatic
    @DoNotStrip
    fun create(value: PendingPurchaseUpdateAndroid): Variant_NullType_PendingPurchaseUpdateAndroid {
      return Second(value)
    }
  }

  @DoNotStrip
  data class First(@DoNotStrip val value: NullType) : Variant_NullType_PendingPurchaseUpdateAndroid()

  @DoNotStrip
  data class Second(@DoNotStrip val value: PendingPurchaseUpdateAndroid) : Variant_NullType_PendingPurchaseUpdateAndroid()

  val isFirst: Boolean
    get() = this is First
  val isSecond: Boolean
    get() = this is Second

  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun asSecondOrNull(): PendingPurchaseUpdateAndroid? = (this as? Second)?.value

  inline fun <R> match(
    first: (value: NullType) -> R,
    second: (value: PendingPurchaseUpdateAndroid) -> R
  ): R = when (this) {
    is First -> first(this.value)
    is Second -> second(this.value)
  }
}
