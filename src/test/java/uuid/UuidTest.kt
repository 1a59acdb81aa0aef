/*
 * Checks Uuid's text form, unsigned ordering, equality and hash, and Java serialization.
 * Serialization goes through a UuidProxy: writing a Uuid puts a proxy in the stream, and reading
 * it back yields an equal Uuid, or the shared NIL instance when all bits are zero. The roundTrip
 * helper writes with a chosen ObjectOutputStream and reads back with a plain ObjectInputStream.
 */
package uuid

import org.junit.Assert.*
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStream

class UuidTest {
    private fun roundTrip(value: Any, out: (OutputStream) -> ObjectOutputStream = ::ObjectOutputStream): Any {
        val bytes = ByteArrayOutputStream()
        out(bytes).use { it.writeObject(value) }
        return ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() }
    }

    @Test
    fun formatsOrdersAndRoundTripsThroughTheProxy() {
        val uuid = Uuid(0x123e4567e89b12d3L, -0x5ba9bd99ebe8c000L)
        assertEquals("123e4567-e89b-12d3-a456-426614174000", uuid.toString())
        assertEquals("00000000-0000-0000-0000-000000000000", Uuid.NIL.toString())

        // unsigned: a set top bit sorts last, in either half
        assertTrue(Uuid(Long.MIN_VALUE, 0) > Uuid(Long.MAX_VALUE, 0))
        assertTrue(Uuid(1, -1) > Uuid(1, 1))
        assertEquals(0, Uuid(5, 6).compareTo(Uuid(5, 6)))

        assertEquals(Uuid(5, 6), Uuid(5, 6))
        assertNotEquals(Uuid(5, 6), Uuid(6, 5))
        // The hash XORs the four 32-bit halves of the two longs and keeps the low 32 bits.
        assertEquals((0x12345678L xor 0x9abcdef0L xor 0x0fedcba9L xor 0x87654321L).toInt(),
            Uuid(0x123456789abcdef0L, 0x0fedcba987654321L).hashCode())

        assertEquals(uuid, roundTrip(uuid))
        // Reading back an all-zero Uuid resolves to the NIL singleton rather than a new object.
        assertSame(Uuid.NIL, roundTrip(Uuid(0, 0)))
    }

    @Test(expected = InvalidObjectException::class)
    fun refusesAUuidWrittenWithoutTheProxy() {
        val original = Uuid(1, 2)
        // Swaps the proxy back for the Uuid itself, so the stream holds the Uuid's own fields.
        roundTrip(original) { stream ->
            object : ObjectOutputStream(stream) {
                // Without enableReplaceObject the stream never calls replaceObject, so the swap
                // below would not happen.
                init { enableReplaceObject(true) }
                // The stream then holds a plain Uuid, and reading it back must fail with
                // InvalidObjectException.
                override fun replaceObject(obj: Any?): Any? = if (obj is UuidProxy) original else obj
            }
        }
    }
}
