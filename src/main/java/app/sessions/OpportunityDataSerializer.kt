/*
 * Converts OpportunityData to and from a four-element structure by hand, with element indices
 * fixed by the order in descriptor. deserialize collects fields in any input order, rejects input
 * lacking symbol or direction, and leaves score and price null when absent. serialize omits those
 * two when null unless the format forces defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.sessions

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object OpportunityDataSerializer : KSerializer<OpportunityData> {
    /**
     * Indices 0 to 3 follow this declaration order and are hard-coded in both methods below, so
     * all three must change together.
     */
    override val descriptor = buildClassSerialDescriptor("ai.rentefen.widgets.data.OpportunityData") {
        element<String>("symbol")
        element<String>("direction")
        element<Double?>("score", isOptional = true)
        element<Double?>("price", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): OpportunityData {
        var symbol: String? = null
        var direction: String? = null
        var score: Double? = null
        var price: Double? = null

        decoder.decodeStructure(descriptor) {
            while (true) {
                val i = decodeElementIndex(descriptor)
                if (i == CompositeDecoder.DECODE_DONE) break
                // Any index other than 0 to 3 or DECODE_DONE falls to the else branch and raises
                // UnknownFieldException.
                when (i) {
                    0 -> symbol = decodeStringElement(descriptor, 0)
                    1 -> direction = decodeStringElement(descriptor, 1)
                    2 -> score = decodeNullableSerializableElement(descriptor, 2, Double.serializer().nullable, score)
                    3 -> price = decodeNullableSerializableElement(descriptor, 3, Double.serializer().nullable, price)
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // Required fields must have been present in the input
        val missing = listOfNotNull(if (symbol == null) "symbol" else null, if (direction == null) "direction" else null)
        // Example: {"symbol":"X","price":1.5} yields missing = ["direction"] and an exception.
        // With both required fields present, the !! on the next line cannot fail.
        if (missing.isNotEmpty()) throw MissingFieldException(missing, descriptor.serialName)
        return OpportunityData(symbol!!, direction!!, score, price)
    }

    override fun serialize(encoder: Encoder, value: OpportunityData) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.symbol)
            encodeStringElement(descriptor, 1, value.direction)
            // Null is treated as the default here, matching the constructor default, so a null
            // score is dropped from output and decodes back as null.
            if (shouldEncodeElementDefault(descriptor, 2) || value.score != null)
                encodeNullableSerializableElement(descriptor, 2, Double.serializer().nullable, value.score)
            if (shouldEncodeElementDefault(descriptor, 3) || value.price != null)
                encodeNullableSerializableElement(descriptor, 3, Double.serializer().nullable, value.price)
        }
    }
}
