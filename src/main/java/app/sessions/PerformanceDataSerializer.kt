/*
 * Serializes PerformanceData by hand with every element optional, so no missing-field check is
 * made and an empty structure decodes to nulls with tradesCount 0. Decoding fills locals seeded
 * with the class defaults. Encoding writes a field only when it differs from that default or the
 * format asks for defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.sessions

import kotlinx.serialization.KSerializer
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

object PerformanceDataSerializer : KSerializer<PerformanceData> {
    override val descriptor = buildClassSerialDescriptor("ai.rentefen.widgets.data.PerformanceData") {
        element<Double?>("pnlPercent", isOptional = true)
        element<Double?>("pnlAmount", isOptional = true)
        element<Int>("tradesCount", isOptional = true)
        element<Double?>("winRate", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): PerformanceData {
        var pnlPercent: Double? = null
        var pnlAmount: Double? = null
        // Seeded with 0 to mirror the constructor default, because the constructor call below
        // passes this value explicitly. Changing the default in PerformanceData requires changing
        // this and the != 0 check in serialize too.
        var tradesCount = 0
        var winRate: Double? = null

        decoder.decodeStructure(descriptor) {
            while (true) {
                val i = decodeElementIndex(descriptor)
                if (i == CompositeDecoder.DECODE_DONE) break
                when (i) {
                    0 -> pnlPercent = decodeNullableSerializableElement(descriptor, 0, Double.serializer().nullable, pnlPercent)
                    1 -> pnlAmount = decodeNullableSerializableElement(descriptor, 1, Double.serializer().nullable, pnlAmount)
                    // Read as a non-nullable int, unlike the three nullable doubles around it.
                    2 -> tradesCount = decodeIntElement(descriptor, 2)
                    3 -> winRate = decodeNullableSerializableElement(descriptor, 3, Double.serializer().nullable, winRate)
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // Example: input {"winRate":0.6} returns PerformanceData(null, null, 0, 0.6).
        return PerformanceData(pnlPercent, pnlAmount, tradesCount, winRate)
    }

    override fun serialize(encoder: Encoder, value: PerformanceData) {
        encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, 0) || value.pnlPercent != null)
                encodeNullableSerializableElement(descriptor, 0, Double.serializer().nullable, value.pnlPercent)
            if (shouldEncodeElementDefault(descriptor, 1) || value.pnlAmount != null)
                encodeNullableSerializableElement(descriptor, 1, Double.serializer().nullable, value.pnlAmount)
            // A count of 0 is omitted like a null double, so under default settings the output for
            // PerformanceData() is an empty structure.
            if (shouldEncodeElementDefault(descriptor, 2) || value.tradesCount != 0)
                encodeIntElement(descriptor, 2, value.tradesCount)
            if (shouldEncodeElementDefault(descriptor, 3) || value.winRate != null)
                encodeNullableSerializableElement(descriptor, 3, Double.serializer().nullable, value.winRate)
        }
    }
}
