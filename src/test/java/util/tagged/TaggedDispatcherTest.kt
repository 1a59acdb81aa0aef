/*
 * Tests TaggedDispatcher, whose constructor argument picks which variant each member serves, along
 * with its static helpers. Flag values go through the shared Registry.FLAGS and are cleared after
 * each test. The tests cover flag reads, a binder call answered through util.AnsweringService,
 * key-pair generators, several single-purpose members, Content-Range parsing, and deleting text
 * around a glyph span inside one batch edit.
 */
package util.tagged

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import com.facebook.imagepipeline.request.d_2
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.T3_2
import com.google.android.gms.internal.measurement.d3_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.s3_2
import com.google.android.gms.internal.measurement.u4_2
import com.google.android.material.datepicker.b
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar.AnalyticsConnector
import components.ComponentLookup
import components.DependencyKey
import flags.Registry
import input.EditingConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import ranges.ByteRange
import remote.ClientHost
import remote.ListenerStub
import remote.ServiceConstants
import spans.GlyphSpan
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException

class ModuleDescriptor {
    companion object {
        @JvmField
        val MODULE_VERSION = 7
    }
}

@RunWith(RobolectricTestRunner::class)
class TaggedDispatcherTest {
    /**
     * Positions 0 to 12 match variants 3 to 15 read in the flag test.
     */
    private val flags = listOf(s3_2.a, d3_2.a, g3_2.N, g3_2.S, g3_2.i, g3_2.p0, Q3_2.e, g3_2.e0, g3_2.w0, g3_2.c, u4_2.a, T3_2.h, g3_2.n0)

    @After
    fun clearFlags() = flags.forEach { Registry.FLAGS.set(it.name, null) }

    @Test
    fun readValueReadsEachVariantsFlag() {
        // With nothing set, intValueA reads 0.
        assertEquals(0, TaggedDispatcher.intValueA.readValue())
        // Of the Longs set here, only variant 15's comes back as an Int; variants 6 to 10 keep
        // theirs as Long.
        val set = listOf(true, true, "N", 6L, 7L, 8L, 9L, 10L, "w0", true, true, true, 15L)
        flags.zip(set).forEach { (flag, value) -> Registry.FLAGS.set(flag.name, value) }
        val read = (3..15).map { TaggedDispatcher(it).readValue() }
        assertEquals(listOf(true, true, "N", 6L, 7L, 8L, 9L, 10L, "w0", true, true, true, 15), read)
    }

    @Test
    fun acceptSendsTransaction6WithTheListenerBinder() {
        // The reply parcel carries the listener descriptor and status 16 for the listener to
        // receive.
        val service = util.AnsweringService(ServiceConstants.marker) {
            it.writeInterfaceToken(ListenerStub.DESCRIPTOR)
            it.writeInt(16)
        }
        val statuses = ArrayList<Int>()
        // Only transaction 6 is sent, and the listener receives exactly the status the service
        // wrote.
        TaggedDispatcher(0).accept(ClientHost(service), tasks.Listener { statuses += it })
        assertEquals(listOf(6), service.codes)
        assertEquals(listOf(16), statuses)
    }

    @Test
    fun getKeyPairGeneratorMakesGenerators() {
        val dispatcher = TaggedDispatcher(0)
        val generator = dispatcher.getKeyPairGenerator("EC", null) as KeyPairGenerator
        assertEquals("EC", generator.algorithm)
        // Passing the first generator's provider yields a generator from that same provider.
        assertSame(generator.provider, (dispatcher.getKeyPairGenerator("EC", generator.provider) as KeyPairGenerator).provider)
        assertThrows(NoSuchAlgorithmException::class.java) { dispatcher.getKeyPairGenerator("NoSuchPairs", null) }
    }

    @Test
    fun membersServeTheirCallers() {
        val context: Context = RuntimeEnvironment.getApplication()
        val dispatcher = TaggedDispatcher(remote.ClientSettings())
        // newList gives a new list that is empty and accepts additions.
        assertTrue((dispatcher.newList() as MutableList<Any>).isEmpty())
        // The app ships this package's module descriptor; no other, and no module provider answers.
        assertEquals(7, dispatcher.getLocalVersion(context, "util.tagged"))
        assertEquals(0, dispatcher.getLocalVersion(context, "com.example.module"))
        // No module provider answers in the test runtime, so the remote version is 0 even for a
        // package that has a local one.
        assertEquals(0, dispatcher.getRemoteVersion(context, "util.tagged", true))

        val after = b { it > 100 }
        val before = b { it < 200 }
        assertTrue(dispatcher.e(arrayListOf(after, null, before), 150))
        assertFalse(dispatcher.e(arrayListOf(after, before), 250))
        assertTrue(dispatcher.e(ArrayList<b>(), 0))

        val lookup = object : ComponentLookup {
            // Every lookup returns the context cast to the requested type, so the connector built
            // from it must hold that same context.
            override fun <T> get(key: DependencyKey<T>): T = key.type.cast(context)
            override fun <T> setOf(key: DependencyKey<T>): Set<T> = emptySet()
        }
        assertSame(context, (dispatcher.getComponents(lookup) as AnalyticsConnector).context)

        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        // release recycles the bitmap it is given.
        dispatcher.release(bitmap)
        assertTrue(bitmap.isRecycled)

        // Debug logging is enabled for this tag so ShadowLog captures the skip message that print
        // writes.
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.DEBUG)
        dispatcher.print(Bundle())
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.msg.startsWith("Skipping logging Crashlytics event") })
    }

    @Test
    fun contentRangesAndIdentifiers() {
        // A range ending before the last byte keeps its end: 0-99 of a 200-byte total stays 99.
        assertEquals(ByteRange(0, 99), TaggedDispatcher.parseContentRange("bytes 0-99/200"))
        // A range running to the last byte, 199 of 200, gets Int.MAX_VALUE as its end.
        assertEquals(ByteRange(100, Int.MAX_VALUE), TaggedDispatcher.parseContentRange("bytes 100-199/200"))
        assertNull(TaggedDispatcher.parseContentRange(null))
        // Each value is refused: start equal to end, an end equal to the total, a unit other than
        // bytes, a non-numeric bound, and a missing total.
        for (bad in listOf("bytes 5-5/10", "bytes 0-10/10", "items 0-1/10", "bytes a-1/10", "bytes 0-1")) {
            val e = assertThrows(IllegalArgumentException::class.java) { TaggedDispatcher.parseContentRange(bad) }
            assertEquals("Invalid Content-Range header value: \"$bad\"", e.message)
        }
        // Int.MAX_VALUE means no value and formats as empty text.
        assertEquals("", TaggedDispatcher.formatOptionalInt(Int.MAX_VALUE))
        assertEquals("42", TaggedDispatcher.formatOptionalInt(42))
        // The resource id is read from the path of a res URI, here 42.
        assertEquals(42, TaggedDispatcher.extractResourceId(d_2(Uri.parse("res:///42"))))
        // Two calls return the same instance, and that instance's variant is 20.
        assertSame(TaggedDispatcher.getInstance(), TaggedDispatcher.getInstance())
        assertEquals(20, TaggedDispatcher.getInstance().variant)
    }

    @Test
    fun deleteSurroundingTextKeepsPairsAndGlyphsWhole() {
        val batches = ArrayList<String>()
        val connection = object : EditingConnection {
            override fun beginBatchEdit() = batches.add("begin")
            override fun endBatchEdit() = batches.add("end")
        }
        // Builds the text with its cursor and an optional GlyphSpan from glyph.first up to
        // glyph.last, then deletes before characters before the cursor and none after. It returns
        // the remaining text, or null when the call reports that nothing was deleted.
        fun delete(s: String, cursor: Int, glyph: IntRange?, before: Int, codePoints: Boolean): String? {
            val text = SpannableStringBuilder(s).also { Selection.setSelection(it, cursor) }
            glyph?.let { text.setSpan(GlyphSpan(), it.first, it.last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            return if (TaggedDispatcher.deleteSurroundingText(connection, text, before, 0, codePoints)) text.toString() else null
        }
        // Only a range touching a glyph span is deleted, grown to the whole span, in one batch edit.
        assertNull(delete("abcdef", 3, null, 1, false))
        // The cursor at 4 follows the pair at 2 and 3. One char before it touches the span [2, 4),
        // so the delete grows to the whole pair and leaves abcd.
        assertEquals("abcd", delete("ab\uD83D\uDE00cd", 4, 2..4, 1, false))
        assertEquals(listOf("begin", "end"), batches)
        // Code-point mode counts a surrogate pair as one; a broken pair cancels the delete.
        assertEquals("ab", delete("a\uD83D\uDE00b", 3, 1..3, 1, true))
        assertNull(delete("a\uDE00b", 2, 0..3, 1, true))
        // A negative count before the cursor deletes nothing.
        assertNull(delete("abc", 2, 0..3, -1, false))
        val selected = SpannableStringBuilder("abc").also { Selection.setSelection(it, 0, 2) }
        // With a non-empty selection from 0 to 2, nothing is deleted and the call returns false.
        assertFalse(TaggedDispatcher.deleteSurroundingText(connection, selected, 1, 1, false))
    }
}
