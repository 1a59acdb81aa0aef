/*
 * Maps SessionData to and from a ten-element structure by hand, in which key, name and state are
 * required strings and the rest are optional. Decoding collects fields into locals in input order
 * and reports every missing required field at once. Where isOverlap and overlapWith were absent,
 * it substitutes false and an empty list. Encoding mirrors those defaults, omitting nulls, a false
 * isOverlap and an empty overlapWith unless the format asks for defaults, so such values
 * round-trip unchanged. One list serializer is shared by the descriptor and both methods.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.sessions

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object SessionDataSerializer : KSerializer<SessionData> {
    /**
     * This must stay declared above descriptor. The descriptor builder reads
     * overlapWithSerializer.descriptor while the object initializes, and the lazy delegate would
     * not yet be assigned if this line came after it.
     */
    private val overlapWithSerializer by lazy { ListSerializer(String.serializer()) }

    /**
     * Element order fixes the indices 0 to 9 used in both methods. overlapWith takes its
     * descriptor from the list serializer, so that element describes a list of strings.
     */
    override val descriptor = buildClassSerialDescriptor("ai.rentefen.widgets.data.SessionData") {
        element<String>("key")
        element<String>("name")
        element<String>("state")
        element<Long?>("startsAtMs", isOptional = true)
        element<Long?>("endsAtMs", isOptional = true)
        element<Double?>("pnlPercent", isOptional = true)
        element<Double?>("pnlAmount", isOptional = true)
        element<Boolean>("isOverlap", isOptional = true)
        element("overlapWith", overlapWithSerializer.descriptor, isOptional = true)
        element<Long?>("overlapEndsAtMs", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): SessionData {
        var key: String? = null
        var name: String? = null
        var state: String? = null
        var startsAtMs: Long? = null
        var endsAtMs: Long? = null
        var pnlPercent: Double? = null
        var pnlAmount: Double? = null
        var isOverlap = false
        // Nullable only to mark an absent element; it is replaced by emptyList() when the result
        // is built.
        var overlapWith: List<String>? = null
        var overlapEndsAtMs: Long? = null

        decoder.decodeStructure(descriptor) {
            while (true) {
                val i = decodeElementIndex(descriptor)
                if (i == CompositeDecoder.DECODE_DONE) break
                when (i) {
                    0 -> key = decodeStringElement(descriptor, 0)
                    1 -> name = decodeStringElement(descriptor, 1)
                    2 -> state = decodeStringElement(descriptor, 2)
                    3 -> startsAtMs = decodeNullableSerializableElement(descriptor, 3, Long.serializer().nullable, startsAtMs)
                    4 -> endsAtMs = decodeNullableSerializableElement(descriptor, 4, Long.serializer().nullable, endsAtMs)
                    5 -> pnlPercent = decodeNullableSerializableElement(descriptor, 5, Double.serializer().nullable, pnlPercent)
                    6 -> pnlAmount = decodeNullableSerializableElement(descriptor, 6, Double.serializer().nullable, pnlAmount)
                    7 -> isOverlap = decodeBooleanElement(descriptor, 7)
                    // Unlike the other optional elements, this one is decoded with the
                    // non-nullable list serializer.
                    8 -> overlapWith = decodeSerializableElement(descriptor, 8, overlapWithSerializer, overlapWith)
                    9 -> overlapEndsAtMs = decodeNullableSerializableElement(descriptor, 9, Long.serializer().nullable, overlapEndsAtMs)
                    else -> throw UnknownFieldException(i)
                }
            }
        }

        // Required fields must have been present in the input
        val missing = listOfNotNull(
            if (key == null) "key" else null,
            if (name == null) "name" else null,
            if (state == null) "state" else null,
        )
        // Example: {"key":"a"} gives missing = ["name", "state"].
        // {"key":"a","name":"b","state":"c"} passes and yields null times and amounts, false and
        // an empty overlapWith.
        if (missing.isNotEmpty()) throw MissingFieldException(missing, descriptor.serialName)

        return SessionData(
            key = key!!,
            name = name!!,
            state = state!!,
            startsAtMs = startsAtMs,
            endsAtMs = endsAtMs,
            pnlPercent = pnlPercent,
            pnlAmount = pnlAmount,
            isOverlap = isOverlap,
            overlapWith = overlapWith ?: emptyList(),
            overlapEndsAtMs = overlapEndsAtMs,
        )
    }

    override fun serialize(encoder: Encoder, value: SessionData) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.key)
            encodeStringElement(descriptor, 1, value.name)
            encodeStringElement(descriptor, 2, value.state)
            if (shouldEncodeElementDefault(descriptor, 3) || value.startsAtMs != null)
                encodeNullableSerializableElement(descriptor, 3, Long.serializer().nullable, value.startsAtMs)
            if (shouldEncodeElementDefault(descriptor, 4) || value.endsAtMs != null)
                encodeNullableSerializableElement(descriptor, 4, Long.serializer().nullable, value.endsAtMs)
            if (shouldEncodeElementDefault(descriptor, 5) || value.pnlPercent != null)
                encodeNullableSerializableElement(descriptor, 5, Double.serializer().nullable, value.pnlPercent)
            if (shouldEncodeElementDefault(descriptor, 6) || value.pnlAmount != null)
                encodeNullableSerializableElement(descriptor, 6, Double.serializer().nullable, value.pnlAmount)
            // Under default settings isOverlap is written only when true, so false is omitted and
            // decodes back to the false seeded above.
            if (shouldEncodeElementDefault(descriptor, 7) || value.isOverlap)
                encodeBooleanElement(descriptor, 7, value.isOverlap)
            // Compared by list equality, so any empty list counts as the default and is omitted,
            // while a list with entries is always written.
            if (shouldEncodeElementDefault(descriptor, 8) || value.overlapWith != emptyList<String>())
                encodeSerializableElement(descriptor, 8, overlapWithSerializer, value.overlapWith)
            if (shouldEncodeElementDefault(descriptor, 9) || value.overlapEndsAtMs != null)
                encodeNullableSerializableElement(descriptor, 9, Long.serializer().nullable, value.overlapEndsAtMs)
        }
    }
}
