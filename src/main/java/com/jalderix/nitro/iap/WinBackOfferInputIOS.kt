package com.jalderix.nitro.iap

import androidx.annotation.Keep
import v2.DoNotStrip

/**
 * iOS win-back offer input.
 */
@Keep
@DoNotStrip
data class WinBackOfferInputIOS(
    /**
     * Win-back offer ID.
     */
    @field:Keep
    @field:DoNotStrip
    val offerId: String
) {
    /**
     * Private but kept by both annotations so fromCpp survives stripping and stays reachable from
     * native code.
     */
    private companion object {
        /**
         * Creates an instance from native code.
         */
        @DoNotStrip
        @Keep
        @JvmStatic
        private fun fromCpp(
            offerId: String
        ): WinBackOfferInputIOS {
            // Passes offerId through unchanged with no validation.
            return WinBackOfferInputIOS(
                offerId = offerId
            )
        }
    }
}
