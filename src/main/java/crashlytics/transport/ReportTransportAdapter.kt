/*
 * Bundles several unrelated callbacks into one class, and the methods that branch read kind to
 * pick their behaviour. The decryption path reads an IV or GCM nonce off the front of a ciphertext
 * stream and puts a Cipher into decrypt mode. The transform path either turns a crash report into
 * UTF-8 JSON bytes or loads from SQLite the transport contexts that still have stored events. The
 * then continuation handles the outcome of enqueueing a report and deletes its file on success.
 * The remaining methods forward to factories or providers chosen by kind.
 */
package crashlytics.transport

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log

import com.facebook.react.DebugCorePackage
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.NativeMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UIManager
import com.facebook.react.bridge.UIManagerProvider
import com.facebook.react.runtime.ReactInstance
import com.facebook.react.uimanager.UIConstantsProviderBinding
import com.google.firebase.datatransport.TransportRegistrar
import com.swmansion.gesturehandler.RNGestureHandlerPackage

import components.ComponentContainer
import components.ComponentFactory
import functions.Predicate
import inject.DeferredHandler
import model.CrashlyticsReport
import persistence.StoreFunction
import records.Record
import reports.QueuedReport
import runtime.TransportContext
import serialization.ReportJsonTransform
import settings.Settings
import tasks.Continuation
import tasks.Task
import transport.Transformer
import transport.TransportScheduleCallback
import util.PriorityMapping

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.inject.Provider

// Several small callbacks merged into one class; kind selects which one an instance performs.
class ReportTransportAdapter(@JvmField val kind: Int) : DeferredHandler, Continuation, TransportScheduleCallback,
    Transformer, Provider<Any?>, StoreFunction, ComponentFactory, UIManagerProvider,
    UIConstantsProviderBinding.DefaultEventTypesProvider, Predicate {

    constructor(settings: Settings) : this(7)

    override fun onSchedule(e: Exception?) {}

    /**
     * Accepts every value once it is cast to Record, so a value of another type throws
     * ClassCastException instead of returning false.
     */
    override fun apply(value: Any?): Boolean {
        value as Record
        return true
    }

    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class)
    fun initCipher(cipher: Cipher, key: Key, input: ByteArrayInputStream) {
        // Kind 2 initialises with the key alone and reads nothing from the stream. Kind 4 consumes
        // 16 bytes, and any other kind, including 0, consumes 12 bytes and uses a 128-bit
        // authentication tag. The reading branches leave the stream just past those bytes, at the
        // start of the ciphertext.
        when (kind) {
            2 -> cipher.init(Cipher.DECRYPT_MODE, key)
            4 -> {
                // 16-byte IV read from the head of the stream
                val algorithmParameterBytes = ByteArray(16)
                // A short read throws instead of using a partly filled IV. An empty stream returns
                // -1 and a 10-byte stream returns 10, and both fail here.
                if (input.read(algorithmParameterBytes, 0, 16) != 16) throw IOException("Input stream has insufficient data.")
                cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(algorithmParameterBytes))
            }
            else -> {
                // 12-byte GCM nonce read from the head of the stream
                val algorithmParameterBytes = ByteArray(12)
                if (input.read(algorithmParameterBytes, 0, 12) != 12) throw IOException("Input stream has insufficient data.")
                cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, algorithmParameterBytes))
            }
        }
    }

    override fun createUIManager(context: ReactApplicationContext): UIManager {
        return ReactNativeHost.a(context)
    }

    override fun handle(provider: inject.Provider) {
        provider.get()!!
        throw ClassCastException()
    }

    /**
     * Kinds 22 and 23 select their own registrar factories, and every other kind falls back to the
     * remaining one.
     */
    override fun create(container: ComponentContainer): Any? {
        return when (kind) {
            22 -> TransportRegistrar.c(container)
            23 -> TransportRegistrar.b(container)
            else -> TransportRegistrar.a(container)
        }
    }

    /**
     * Kinds 17 and 18 return the gesture-handler results, and every other kind returns the
     * debug-core one.
     */
    override fun get(): Any? {
        return when (kind) {
            17 -> RNGestureHandlerPackage.b()
            18 -> RNGestureHandlerPackage.a()
            else -> DebugCorePackage.c()
        }
    }

    override fun getDefaultEventTypes(): NativeMap {
        return ReactInstance.b()
    }

    /**
     * Returns true only when enqueueing succeeded. A failed file deletion is logged as a warning
     * but still counts as sent, so the result reflects hand-off to DataTransport, not cleanup.
     */
    override fun then(task: Task): Any? {
        val sent: Boolean
        if (task.isSuccessful()) {
            val reportToSend = task.getResult() as QueuedReport
            val logger = Logger.defaultLogger
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + reportToSend.reportId)
            val reportFile: File = reportToSend.reportFile
            sent = true
            if (reportFile.delete()) {
                logger.debug("Deleted report file: " + reportFile.path)
            } else {
                logger.warning("Crashlytics could not delete report file: " + reportFile.path, null)
            }
        } else {
            // On failure the exception is logged and nothing is deleted, so the report file stays
            // on disk.
            Log.w(
                "FirebaseCrashlytics",
                "Crashlytics report could not be enqueued to DataTransport",
                task.getException()
            )
            sent = false
        }
        return sent
    }

    override fun transform(input: Any?): Any? {
        // Kind 16 serialises a report, and any other kind treats the input as an open database.
        return when (kind) {
            16 -> {
                val report = input as CrashlyticsReport
                ReportJsonTransform.jsonEncoder.encode(report).toByteArray(Charset.forName("UTF-8"))
            }
            else -> {
                val db = input as SQLiteDatabase
                // Joining with events and using distinct yields each context that has at least one
                // stored event exactly once, however many events it has. The column order fixes
                // the indices 1 to 3 read below.
                val cursor: Cursor = db.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                )
                val contexts = ArrayList<Any?>()
                try {
                    while (cursor.moveToNext()) {
                        val builder = TransportContext.builder()
                        builder.setBackendName(cursor.getString(1))
                        builder.priority = PriorityMapping.valueOf(cursor.getInt(2))
                        val extras = cursor.getString(3)
                        // Extras are stored as Base64 text, and a SQL NULL stays null rather than
                        // decoding to an empty array.
                        builder.extras = if (extras == null) null else Base64.decode(extras, Base64.DEFAULT)
                        contexts.add(builder.build())
                    }
                } finally {
                    // Closing in finally releases the cursor even if Base64 decoding or priority
                    // mapping throws partway through.
                    cursor.close()
                }
                // The list is empty when no context has any events.
                contexts
            }
        }
    }
}
