/*
 * Tests MultiTypeHelper, whose instances act differently depending on an integer kind, along with
 * its static helpers. Flag values are set by name in Registry.FLAGS and set back to null after
 * each test. The listed flags pair by position with kinds 4 to 15. Other tests cover cipher
 * creation, set ordering, drawable copying, end-to-end header checks, body stripping and building
 * a line path.
 */
package app.config.support

import android.graphics.PathMeasure
import android.graphics.drawable.ColorDrawable
import androidx.lifecycle.V_2
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.T3_2
import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.y3_2
import com.google.android.gms.internal.play_billing.s1_2
import flags.Registry
import http.HttpResponse
import images.DrawableImageImpl
import images.ImageSource
import okhttp3.Headers
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.NoSuchAlgorithmException
import java.security.Security
import javax.crypto.Cipher

/**
 * A concrete subclass used where the tests create a model from its class.
 */
class SampleModel : V_2()

@RunWith(RobolectricTestRunner::class)
class MultiTypeHelperTest {
    /**
     * Order matters, because the flag at position n belongs to kind n plus 4 in
     * getValueReadsEachKindsFlag.
     */
    private val flags = listOf(c4_2.a, g3_2.u0, g3_2.K, g3_2.v0, g3_2.h, Q3_2.a, g3_2.q, g3_2.a0, g3_2.X, y3_2.c, T3_2.f, a3_2.a)

    @After
    fun clearFlags() = flags.forEach { Registry.FLAGS.set(it.name, null) }

    @Test
    fun getValueReadsEachKindsFlag() {
        // With nothing set, the boolean provider reads false.
        assertEquals(false, MultiTypeHelper.BOOLEAN_FLAG_PROVIDER.getValue())
        val set = listOf(true, "u0", 6L, 7L, "h", true, 10L, "a0", 12L, true, true, true)
        flags.zip(set).forEach { (flag, value) -> Registry.FLAGS.set(flag.name, value) }
        val read = (4..15).map { MultiTypeHelper(it).getValue() }
        // 6L, 10L and 12L come back as Int for kinds 6, 10 and 12, while 7L stays a Long for kind
        // 7, so those three kinds narrow to Int.
        assertEquals(listOf(true, "u0", 6, 7L, "h", true, 10, "a0", 12, true, true, true), read)
        // Kind 3 reads the same flag as any kind not listed.
        assertEquals(true, MultiTypeHelper.BOOLEAN_FLAG_PROVIDER.getValue())
        Registry.FLAGS.set(g3_2.K.name, "not a number")
        // The double provider reads the same flag as kind 6. A string there raises
        // ClassCastException instead of being parsed.
        assertThrows(ClassCastException::class.java) { MultiTypeHelper.DOUBLE_FLAG_PROVIDER.getValue() }
    }

    @Test
    fun getInstanceMakesCiphers() {
        val helper = MultiTypeHelper(0)
        // With a null provider the default lookup is used; a given provider is used as passed.
        assertEquals("AES/GCM/NoPadding", (helper.getInstance("AES/GCM/NoPadding", null) as Cipher).algorithm)
        // Picks any installed provider that offers AES, so the test does not depend on one by
        // name.
        val provider = Security.getProviders().first { it.getService("Cipher", "AES") != null }
        assertSame(provider, (helper.getInstance("AES/CBC/PKCS5Padding", provider) as Cipher).provider)
        // An unknown transformation raises NoSuchAlgorithmException as is.
        assertThrows(NoSuchAlgorithmException::class.java) { helper.getInstance("NoSuchCipher/X/Y", null) }
    }

    @Test
    fun membersServeTheirCallers() {
        val helper = MultiTypeHelper(0)
        val set = helper.createSet() as MutableSet<Any>
        set.addAll(listOf("b", "a", "c"))
        // Elements added as b, a, c come back sorted, so createSet yields an ordered set.
        assertEquals(listOf("a", "b", "c"), set.toList())
        assertEquals(7, helper.getSize(object : sizing.SizedItem { override fun size() = 7 }))
        assertEquals(1, helper.transform(s1_2 { 1 }))

        assertTrue(helper.c(SampleModel::class.java) is SampleModel)
        val kotlinClass = SampleModel::class as kotlin.jvm.internal.ClassBasedDeclarationContainer
        assertTrue(helper.i(kotlinClass, creation.CreationData()) is SampleModel)

        val drawable = ColorDrawable(0xff00ff00.toInt())
        val image = DrawableImageImpl(drawable)
        val copy = helper.getDrawable(image) as ColorDrawable
        // getDrawable returns a new drawable of the same color, not the wrapped instance.
        assertNotSame(drawable, copy)
        assertEquals(drawable.color, copy.color)
        assertTrue(helper.canHandle(image))
        val other = object : ImageSource {}
        // Any ImageSource other than DrawableImageImpl is refused and yields a null drawable.
        assertFalse(helper.canHandle(other))
        assertNull(helper.getDrawable(other))
    }

    @Test
    fun staticsHandleHeadersResponsesAndLines() {
        assertTrue(MultiTypeHelper.isEndToEndHeader("Content-Type"))
        // A null name counts as end-to-end. The listed hop-by-hop names are rejected whatever
        // their case.
        assertTrue(MultiTypeHelper.isEndToEndHeader(null))
        listOf("connection", "Keep-Alive", "proxy-authenticate", "Proxy-Authorization", "te", "Trailers", "TRANSFER-ENCODING", "Upgrade")
            .forEach { assertFalse(it, MultiTypeHelper.isEndToEndHeader(it)) }

        val headers = Headers.headersOf("ETag", "x")
        val response = HttpResponse(200, "OK", headers, "body".toResponseBody())
        // Stripping drops only the body and keeps the code and the same headers object.
        val stripped = MultiTypeHelper.stripResponseBody(response)!!
        assertNull(stripped.body)
        assertEquals(200, stripped.code)
        assertSame(headers, stripped.headers)
        val bodyless = HttpResponse(304, "Not Modified", headers, null)
        // A response with no body comes back as the same object, and null gives null.
        assertSame(bodyless, MultiTypeHelper.stripResponseBody(bodyless))
        assertNull(MultiTypeHelper.stripResponseBody(null))

        val line = MultiTypeHelper.createLine(0f, 0f, 3f, 4f)
        // A line from (0,0) to (3,4) has length 5, checked with PathMeasure to within 0.001.
        assertEquals(5f, PathMeasure(line, false).length, 0.001f)
    }
}
