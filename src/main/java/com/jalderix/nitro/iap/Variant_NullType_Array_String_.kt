/*
 * Models an optional string array as a two-case sealed type, with First holding a NullType marker
 * and Second holding the strings. Construction goes through create, where overload resolution
 * picks the case from the argument's static type, and reading goes through the predicates, the
 * nullable accessors, or match.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType

import v2.Preserve

// Holds either a null value or an array of strings.
@Preserve
sealed class Variant_NullType_Array_String_ {
  @Preserve
  data class First(@Preserve val value: NullType) : Variant_NullType_Array_String_()
  @Preserve
  data class Second(@Preserve val value: Array<String>) : Variant_NullType_Array_String_()

  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun isFirst(): Boolean = this is First

  /**
   * An empty array still counts as a Second, so it stays distinct from the First case, and this
   * accessor returns it rather than null.
   */
  fun asSecondOrNull(): Array<String>? = (this as? Second)?.value
  fun isSecond(): Boolean = this is Second

  inline fun <reified R: Any?> match(first: (NullType) -> R, second: (Array<String>) -> R): R {
    @Suppress("DEPRECATION")
    return when (this) {
      is First -> first(this.value)
      is Second -> second(this.value)
    }
  }

  companion object {
    @JvmStatic
    @Preserve
    fun create(value: NullType): Variant_NullType_Array_String_ = First(value)

    @JvmStatic
    @Preserve
    fun create(value: Array<String>): Variant_NullType_Array_String_ = Second(value)
  }
}
