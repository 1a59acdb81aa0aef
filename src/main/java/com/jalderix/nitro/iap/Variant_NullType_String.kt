/*
 * Holds either a NullType or a String as a sealed class with two data subclasses, built through
 * the overloaded create functions and read back by accessor, type check or match.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType
import v2.DoNotStrip

@DoNotStrip
sealed class Variant_NullType_String {
  @DoNotStrip
  data class First(@field:DoNotStrip val value: NullType): Variant_NullType_String()
  @DoNotStrip
  data class Second(@field:DoNotStrip val value: String): Variant_NullType_String()

  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun asSecondOrNull(): String? = (this as? Second)?.value

  fun isFirst(): Boolean = this is First
  fun isSecond(): Boolean = this is Second

  fun <R> match(
    first: (NullType) -> R,
    second: (String) -> R,
  ): R {
    // The when needs no else branch because the class is sealed, so adding a third subclass stops
    // this from compiling.
    return when (this) {
      is First -> first(this.value)
      is Second -> second(this.value)
    }
  }

  companion object {
    @JvmStatic
    @DoNotStrip
    fun create(value: NullType): Variant_NullType_String = First(value)
    @JvmStatic
    @DoNotStrip
    fun create(value: String): Variant_NullType_String = Second(value)
  }
}
