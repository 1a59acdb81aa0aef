package com.jalderix.nitro.core

import v2.DoNotStrip

/**
 * The explicit null a native value can hold, distinct from an absent (Kotlin null) value.
 */
@DoNotStrip
object NullType {
  /**
   * Prints as `null`, so string templates show it as a null value rather than as an object name.
   */
  override fun toString(): String = "null"
}
