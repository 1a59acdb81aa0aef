/*
 * Checks the two-case Variant types that hold either NullType or a value: create picks the case,
 * isFirst, isSecond and the OrNull accessors report it, and match calls the first lambda for
 * NullType and the second for a value. Arrays and nested data classes are wrapped the same way.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType
import org.junit.Assert.*
import org.junit.Test

class VariantTest {
    @Test
    fun createsMatchesAndUnwraps() {
        val empty = Variant_NullType_PurchaseOfferIOS.create(NullType)
        val offer = Variant_NullType_PurchaseOfferIOS.create(PurchaseOfferIOS("winback", "promotional"))
        assertTrue(empty.isFirst && offer.isSecond)
        assertSame(NullType, empty.asFirstOrNull())
        assertNull(empty.asSecondOrNull())
        assertEquals("winback", offer.match({ "none" }, { it.id }))
        assertEquals("none", empty.match({ "none" }, { it.id }))

        val offers = Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_.create(
            arrayOf(NitroOneTimePurchaseOfferDetail("$1.99", "1990000", "USD")))
        assertEquals("USD", offers.asSecondOrNull()!!.single().priceCurrencyCode)
        assertFalse(offers.isFirst())

        val discount = NitroDiscountDisplayInfoAndroid(
            Variant_NullType_NitroDiscountAmountAndroid.create(NitroDiscountAmountAndroid("500000", "$0.50")),
            Variant_NullType_Double.create(NullType))
        assertEquals("$0.50", discount.discountAmount!!.match({ null }, { it.formattedDiscountAmount }))
        // A NullType percentage equals a First built directly, which shows that variants compare
        // by content.
        assertEquals(Variant_NullType_Double.First(NullType), discount.percentageDiscount)

    }
}
