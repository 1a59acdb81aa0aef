/*
 * Tests ReportTransportAdapter, whose integer kind selects the behaviour each call runs, from
 * cipher setup to task handling, transforms, factory creation and React Native helpers. decrypt
 * puts the parameters a kind expects in front of the ciphertext, lets initCipher read them from
 * the stream, and decrypts the rest. A round trip back to the plain text therefore shows that
 * initCipher consumed the right number of bytes. The database tests use an in-memory SQLite with
 * the two tables the transform reads.
 */
package crashlytics.transport

import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.ReactApplicationContext
import com.google.firebase.datatransport.TransportRegistrar
import components.DependencyContainer
import components.DependencyKey
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import model.CrashlyticsReport
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import records.Record
import reports.QueuedReport
import runtime.Priority
import runtime.TransportContext
import tasks.Task

@RunWith(RobolectricTestRunner::class)
class ReportTransportAdapterTest {
    /**
     * A fixed 16-byte AES key shared by every round trip.
     */
    private val key = SecretKeySpec(ByteArray(16) { it.toByte() }, "AES")
    private val plain = "crash report body".toByteArray()

    private fun decrypt(kind: Int, transformation: String, head: ByteArray, body: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(transformation)
        val input = ByteArrayInputStream(head + body)
        // initCipher has to consume exactly the header, leaving input at the first ciphertext byte
        // for readBytes.
        ReportTransportAdapter(kind).initCipher(cipher, key, input)
        return cipher.doFinal(input.readBytes())
    }

    @Test
    fun initCipherReadsTheParametersEachKindNeeds() {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cbc = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv)) }
        // Kind 4 reads a 16-byte IV for CBC.
        assertArrayEquals(plain, decrypt(4, "AES/CBC/PKCS5Padding", iv, cbc.doFinal(plain)))

        val nonce = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val gcm = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, nonce)) }
        // Kind 0 reads a 12-byte nonce and matches the 128-bit tag used here for GCM.
        assertArrayEquals(plain, decrypt(0, "AES/GCM/NoPadding", nonce, gcm.doFinal(plain)))

        val ecb = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
        // Kind 2 reads no header, since ECB takes no IV.
        assertArrayEquals(plain, decrypt(2, "AES/ECB/PKCS5Padding", ByteArray(0), ecb.doFinal(plain)))

        for ((kind, transformation) in listOf(4 to "AES/CBC/PKCS5Padding", 1 to "AES/GCM/NoPadding")) {
            try {
                // 11 bytes fall short of what kinds 4 and 1 read, so both throw the IOException.
                ReportTransportAdapter(kind).initCipher(Cipher.getInstance(transformation), key, ByteArrayInputStream(ByteArray(11)))
                fail("short stream accepted for kind $kind")
            } catch (e: IOException) {
                assertEquals("Input stream has insufficient data.", e.message)
            }
        }
    }

    /**
     * Builds a Task whose success depends only on whether exception is null.
     */
    private fun task(result: Any?, exception: Exception?) =
        object : Task() {
            override fun isSuccessful() = exception == null
            override fun getResult() = result
            override fun getException() = exception
        }

    @Test
    fun thenDeletesTheEnqueuedReportFileAndReportsFailures() {
        val file = File.createTempFile("report", ".json")
        val adapter = ReportTransportAdapter(0)
        // For a successful task, the QueuedReport's file is deleted and true is returned.
        assertEquals(true, adapter.then(task(QueuedReport("r1", file), null)))
        assertFalse(file.exists())
        // A file already gone is only logged; the report still counts as sent.
        assertEquals(true, adapter.then(task(QueuedReport("r2", file), null)))
        // A failed task gives false, and its exception is logged under FirebaseCrashlytics.
        assertEquals(false, adapter.then(task(null, IOException("offline"))))
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.throwable?.message == "offline" })
    }

    @Test
    fun transformEncodesReportsAndReadsContextsWithEvents() {
        val report = CrashlyticsReport("18.6.0", "1:123:android:abc", 4, "uuid-1", "7", null)
        // Kind 16 encodes the report as UTF-8 JSON bytes.
        val json = JSONObject(String(ReportTransportAdapter(16).transform(report) as ByteArray, Charsets.UTF_8))
        assertEquals("1:123:android:abc", json.getString("gmpAppId"))
        assertEquals(4, json.getInt("platform"))
        // displayVersion is missing from the JSON altogether, not present with a null value.
        assertFalse(json.has("displayVersion"))

        // A null path gives an in-memory database that disappears with the test.
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)")
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER)")
        val extras = byteArrayOf(1, 2, 3)
        db.execSQL("INSERT INTO transport_contexts VALUES (1, ?, 2, ?)", arrayOf<Any?>("cct", Base64.encodeToString(extras, Base64.DEFAULT)))
        db.execSQL("INSERT INTO transport_contexts VALUES (2, ?, 1, NULL)", arrayOf<Any?>("legacy"))
        db.execSQL("INSERT INTO transport_contexts VALUES (3, ?, 0, NULL)", arrayOf<Any?>("idle"))
        // Context 3 gets no events, so only contexts 1 and 2 come back; context 2 appears once
        // even though it has two events.
        db.execSQL("INSERT INTO events (context_id) VALUES (1), (2), (2)")
        @Suppress("UNCHECKED_CAST")
        val contexts = (ReportTransportAdapter(0).transform(db) as List<TransportContext>).sortedBy { it.backendName }
        assertEquals(listOf("cct", "legacy"), contexts.map { it.backendName })
        assertEquals(listOf(Priority.HIGHEST, Priority.VERY_LOW), contexts.map { it.priority })
        // Extras stored as Base64 come back as the original bytes, while NULL stays null.
        assertArrayEquals(extras, contexts[0].extras)
        assertNull(contexts[1].extras)

        // Priority 9 matches no Priority value, and the transform throws once a context with it
        // has an event.
        db.execSQL("INSERT INTO transport_contexts VALUES (4, ?, 9, NULL)", arrayOf<Any?>("bad"))
        db.execSQL("INSERT INTO events (context_id) VALUES (4)")
        try {
            ReportTransportAdapter(0).transform(db)
            fail("unknown priority accepted")
        } catch (e: IllegalArgumentException) {
        }
    }

    @Test
    fun componentAndReactCallbacksReachTheirFactories() {
        val app = RuntimeEnvironment.getApplication()
        val container = object : DependencyContainer {
            @Suppress("UNCHECKED_CAST")
            override fun <T> get(key: DependencyKey<T>): T = app as T
            override fun <T> setOf(key: DependencyKey<T>): Set<T> = emptySet()
        }
        val factories = listOf(22, 23, 0).map { ReportTransportAdapter(it).create(container) as TransportRegistrar.TransportFactory }
        // Kinds 22 and 0 give the cct backend, and kind 23 gives legacy-cct.
        assertEquals(listOf("cct", "legacy-cct", "cct"), factories.map { it.backendName })

        // A Record gives true, while any other value throws ClassCastException.
        assertTrue(ReportTransportAdapter(0).apply(object : Record {}))
        try {
            ReportTransportAdapter(0).apply("not a record")
            fail("non-record accepted")
        } catch (e: ClassCastException) {
        }
        try {
            // A lambda returning a plain Any makes handle throw ClassCastException instead of
            // returning.
            ReportTransportAdapter(0).handle { Any() }
            fail("handle returned")
        } catch (e: ClassCastException) {
        }

        val context = ReactApplicationContext(app)
        // The UI manager keeps the context it was created with.
        assertEquals(context, (ReportTransportAdapter(0).createUIManager(context) as ReactNativeHost.HostUIManager).context)
        assertTrue(ReportTransportAdapter(0).getDefaultEventTypes().toHashMap().containsKey("directEventTypes"))
        // Kinds 17 and 18 each yield a map with a single gesture handler key, a root view and a
        // module respectively.
        assertEquals(setOf("RNGestureHandlerRootView"), (ReportTransportAdapter(17).get() as Map<*, *>).keys)
        assertEquals(setOf("RNGestureHandlerModule"), (ReportTransportAdapter(18).get() as Map<*, *>).keys)
        // Building the adapter from Settings sets its kind to 7.
        assertEquals(7, ReportTransportAdapter(settings.Settings()).kind)
    }
}
