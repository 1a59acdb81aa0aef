/*
 * Wraps a value that may be an explicit native null or a number. The create overload picks the
 * case, and the accessors or match read it back.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType
import v2.DoNotStrip

/**
 * Two-case union where First holds NullType and Second holds a Double.
 */
@DoNotStrip
sealed class Variant_NullType_Double {
  @DoNotStrip
  data class First(@field:DoNotStrip val value: NullType): Variant_NullType_Double()
  @DoNotStrip
  data class Second(@field:DoNotStrip val value: Double): Variant_NullType_Double()

  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun asSecondOrNull(): Double? = (this as? Second)?.value

  fun isFirst(): Boolean = this is First
  fun isSecond(): Boolean = this is Second

  /**
   * The when needs no else because the class is sealed, so a third case would fail to compile here
   * until handled.
   */
  fun <R> match(first: (NullType) -> R, second: (Double) -> R): R {
    return when (this) {
      is First -> first(this.value)
      is Second -> second(this.value)
    }
  }

  companion object {
    @JvmStatic
    @DoNotStrip
    fun create(value: NullType): Variant_NullType_Double = First(value)
    @JvmStatic
    @DoNotStrip
    fun create(value: Double): Variant_NullType_Double = Second(value)
  }
}
