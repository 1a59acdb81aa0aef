/*
 * Wraps either a NullType or a SubscriptionProductReplacementParamsAndroid in one sealed type, so
 * a single value can carry the empty case or the replacement parameters. The static create
 * overloads pick the subclass from the argument's type, and readers then use match or the nullable
 * accessors.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType
import v2.DoNotStrip

@DoNotStrip
sealed class Variant_NullType_SubscriptionProductReplacementParamsAndroid {
  @DoNotStrip
  data class First(@field:DoNotStrip val value: NullType): Variant_NullType_SubscriptionProductReplacementParamsAndroid()
  @DoNotStrip
  data class Second(@field:DoNotStrip val value: SubscriptionProductReplacementParamsAndroid): Variant_NullType_SubscriptionProductReplacementParamsAndroid()

  /**
   * A null result means the value is Second, because the wrapped NullType is declared non-null.
   */
  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun asSecondOrNull(): SubscriptionProductReplacementParamsAndroid? = (this as? Second)?.value

  fun isFirst(): Boolean = this is First
  fun isSecond(): Boolean = this is Second

  fun <R> match(
    first: (NullType) -> R,
    second: (SubscriptionProductReplacementParamsAndroid) -> R,
  ): R {
    return when (this) {
      is First -> first(this.value)
      is Second -> second(this.value)
    }
  }

  companion object {
    @JvmStatic
    @DoNotStrip
    fun create(value: NullType): Variant_NullType_SubscriptionProductReplacementParamsAndroid = First(value)
    @JvmStatic
    @DoNotStrip
    fun create(value: SubscriptionProductReplacementParamsAndroid): Variant_NullType_SubscriptionProductReplacementParamsAndroid = Second(value)
  }
}
