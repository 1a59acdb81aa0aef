/*
 * Holds a 128-bit identifier as two longs, compared by value and ordered as unsigned numbers. It
 * is printed in the hyphenated 8-4-4-4-12 hex form. Java serialization writes a UuidProxy in its
 * place, and reading goes back through that proxy.
 */
package uuid

import hex.HexFormatter
import text.Charsets
import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable

class Uuid(val mostSigBits: Long, val leastSigBits: Long) :
    Comparable<Uuid>, Serializable {
    // Serialization goes through UuidProxy
    private fun writeReplace(): Any {
        return UuidProxy().also { it.mostSigBits = mostSigBits; it.leastSigBits = leastSigBits }
    }

    /**
     * Refuses direct deserialization, so a stream can yield a Uuid only through
     * UuidProxy.readResolve.
     */
    @Throws(InvalidObjectException::class)
    private fun readObject(objectInputStream: ObjectInputStream) {
        throw InvalidObjectException("Deserialization is supported via proxy only")
    }

    /**
     * Flipping the sign bit lets signed Long.compare order the halves as unsigned values, so
     * 0x8000000000000000 sorts after 1. The high half decides unless the two are equal.
     */
    override fun compareTo(other: Uuid): Int {
        if (mostSigBits != other.mostSigBits) {
            return java.lang.Long.compare(this.mostSigBits xor Long.MIN_VALUE, other.mostSigBits xor Long.MIN_VALUE)
        }

        return java.lang.Long.compare(leastSigBits xor Long.MIN_VALUE, other.leastSigBits xor Long.MIN_VALUE)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is Uuid) {
            return false
        } else {
            return mostSigBits == other.mostSigBits && leastSigBits == other.leastSigBits
        }
    }

    /**
     * Folds the xor of both halves into 32 bits by xoring its upper and lower words.
     */
    override fun hashCode(): Int {
        val hilo = mostSigBits xor leastSigBits
        return (hilo shr 32).toInt() xor hilo.toInt()
    }

    override fun toString(): String {
        // 8-4-4-4-12 hex digits separated by '-'
        val buf = ByteArray(36)
        HexFormatter.formatBytesInto(mostSigBits, buf, 0, 0, 4)
        // 45 is the ASCII hyphen; the hex groups start at offsets 0, 9, 14, 19 and 24.
        buf[8] = 45
        HexFormatter.formatBytesInto(mostSigBits, buf, 9, 4, 6)
        buf[13] = 45
        HexFormatter.formatBytesInto(mostSigBits, buf, 14, 6, 8)
        buf[18] = 45
        HexFormatter.formatBytesInto(leastSigBits, buf, 19, 0, 2)
        buf[23] = 45
        HexFormatter.formatBytesInto(leastSigBits, buf, 24, 2, 8)
        return String(buf, Charsets.charset)
    }

    companion object {
        val NIL: Uuid = Uuid(0L, 0L)
    }
}
