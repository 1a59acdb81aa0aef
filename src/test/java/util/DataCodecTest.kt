/*
 * Tests DataCodec, built from an Int or an options object that selects what getValue and the other
 * members do, along with its static decoders. AnsweringService plays a remote service: it records
 * each transaction code, checks the interface token, and answers by transacting on the callback
 * binder found in the request. Flag values live in the shared Registry.FLAGS and are cleared after
 * each test so tests do not see each other's values. DataCodecBytesTest needs no Android runtime
 * and checks Base64 and hex decoding and byte copying.
 */
package util

import android.os.Binder
import android.os.Parcel
import com.google.android.gms.internal.measurement.N3_2
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.T3_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.m3_2
import flags.Registry
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import service.CallbackStub
import service.RemoteStatusException
import service.ServiceClient
import tasks.TaskCompletion
import java.security.NoSuchAlgorithmException
import javax.crypto.KeyAgreement

/** A service binder that records each call's code and answers through the binder it is sent. */
class AnsweringService(private val token: String, private val answer: (Parcel) -> Unit) : Binder() {
    /**
     * Codes are appended in call order, so a test can check exactly which transactions were sent.
     */
    val codes = ArrayList<Int>()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        codes += code
        // Throws when the caller wrote a different interface token, so a wrong descriptor fails
        // the call.
        data.enforceInterface(token)
        val result = Parcel.obtain()
        answer(result)
        // The callback binder is read from the request after the token. The prepared parcel goes
        // to it as transaction 1, with no reply parcel and flags 0, which makes the call
        // synchronous.
        data.readStrongBinder().transact(1, result, null, 0)
        // Because the transact above is synchronous, the callback has finished reading the parcel
        // before it is recycled here.
        result.recycle()
        reply?.writeNoException()
        return true
    }
}

@RunWith(RobolectricTestRunner::class)
class DataCodecTest {
    /**
     * Positions 0 to 12 line up with kinds 3 to 15 in the read test, one flag per kind.
     */
    private val flags = listOf(m3_2.a, g3_2.e, g3_2.n, g3_2.P, g3_2.h0, g3_2.t0, Q3_2.f, g3_2.d, g3_2.j, g3_2.w, N3_2.a, g3_2.m0, T3_2.d)

    @After
    fun clearFlags() = flags.forEach { Registry.FLAGS.set(it.name, null) }

    @Test
    fun getValueReadsEachKindsFlag() {
        assertEquals(false, DataCodec.booleanFlagC.getValue())
        // Numbers are stored as Long. The expected list shows kinds 6, 10, 12 and 14 returning
        // Int, while kinds 7, 8 and 11 keep the Long.
        val set = listOf(true, "e", "n", 6L, 7L, 8L, "f", 10L, 11L, 12L, true, 14L, true)
        flags.zip(set).forEach { (flag, value) -> Registry.FLAGS.set(flag.name, value) }
        val read = (3..15).map { DataCodec(it).getValue() }
        assertEquals(listOf(true, "e", "n", 6, 7L, 8L, "f", 10, 11L, 12, true, 14, true), read)
        // The client-options form builds kind 28, which reads the default flag.
        assertEquals(true, DataCodec(service.ClientOptions()).getValue())
    }

    @Test
    fun acceptSendsTransaction4AndTheResultReachesTheCompletion() {
        // Each call builds a fresh service and completion. Status 0 answers with a value; any
        // other status answers with a message string.
        fun call(status: Int) = TaskCompletion().also { completion ->
            val service = AnsweringService("test.IService") {
                it.writeInterfaceToken(CallbackStub.DESCRIPTOR)
                it.writeInt(status)
                if (status == 0) it.writeValue("done") else it.writeString("refused")
            }
            // Only transaction 4 goes to the service; the answer comes back through the callback
            // binder.
            DataCodec(0).accept(ServiceClient(service, "test.IService"), completion)
            assertEquals(listOf(4), service.codes)
        }
        assertEquals("done", call(0).result)
        // A non-zero status fails the completion with a RemoteStatusException carrying that
        // status, here 8.
        assertEquals(8, (call(8).exception as RemoteStatusException).statusCode)
    }

    @Test
    fun keyAgreementsSetsAndCallbacks() {
        val codec = DataCodec(0)
        assertEquals("ECDH", (codec.getKeyAgreement("ECDH", null) as KeyAgreement).algorithm)
        val provider = KeyAgreement.getInstance("ECDH").provider
        assertSame(provider, (codec.getKeyAgreement("ECDH", provider) as KeyAgreement).provider)
        // An unknown algorithm is not swallowed; NoSuchAlgorithmException reaches the caller.
        assertThrows(NoSuchAlgorithmException::class.java) { codec.getKeyAgreement("NoSuchAgreement", null) }
        val set = codec.createSet() as MutableSet<Any>
        set.addAll(listOf("b", "a", "b", "c"))
        // The duplicate "b" is dropped and first-insertion order is kept.
        assertEquals(listOf("b", "a", "c"), set.toList())
    }
}

class DataCodecBytesTest {
    /**
     * Yields null when the decoder refuses the input, and assertArrayEquals then compares the
     * expected bytes against null.
     */
    private fun bytes(s: String?) = s?.let { DataCodec.decodeBase64(it)?.data }

    @Test
    fun decodeBase64TakesBothAlphabetsPaddingAndWhitespace() {
        assertArrayEquals("hello".toByteArray(), bytes("aGVsbG8="))
        assertArrayEquals("hello".toByteArray(), bytes("aGVs\r\n bG8=\n"))
        // The URL-safe letters - and _ decode to the same bytes as + and /, and padding may be
        // left out.
        assertArrayEquals(byteArrayOf(-5, -1), bytes("-_8"))
        assertArrayEquals(byteArrayOf(-5, -1), bytes("+/8="))
        assertArrayEquals(ByteArray(0), bytes(""))
        // Three characters without padding carry 18 bits, enough for two whole bytes; the 2
        // leftover bits are dropped.
        assertArrayEquals("ab".toByteArray(), bytes("YWI"))
        assertArrayEquals("a".toByteArray(), bytes("YQ=="))
        // A bad character, or a lone leftover character (6 bits), is refused.
        assertNull(DataCodec.decodeBase64("aGV*bG8="))
        assertNull(DataCodec.decodeBase64("aGVsb"))
    }

    @Test
    fun decodeHexFromStringAndFromByteArray() {
        // Upper- and lower-case hex digits both decode, two digits per byte, so six digits give
        // three bytes.
        assertArrayEquals(byteArrayOf(0xa5.toByte(), 0x0F, 0), DataCodec.decodeHex("a50F00").data)
        val odd = assertThrows(IllegalArgumentException::class.java) { DataCodec.decodeHex("abc") }
        assertEquals("Unexpected hex string: abc", odd.message)
        assertThrows(IllegalArgumentException::class.java) { DataCodec.decodeHex("zz") }
        val text = DataCodec.fromString("héllo")
        assertArrayEquals("héllo".toByteArray(Charsets.UTF_8), text.data)
        assertEquals("héllo", text.utf8)
        val source = byteArrayOf(1, 2, 3)
        val copy = DataCodec.fromByteArray(source)
        // Changing the source after the call leaves the result unchanged, so fromByteArray keeps
        // its own copy.
        source[0] = 9
        assertArrayEquals(byteArrayOf(1, 2, 3), copy.data)
    }
}
