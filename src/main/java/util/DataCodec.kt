/*
 * Serves as one shared implementation behind several callback interfaces, where the integer type
 * chosen at construction decides what getValue reads and the other methods ignore it. The
 * companion holds one preset instance per type code, plus static helpers that build ByteString
 * values from Base64, hex, UTF-8 text or a byte array. getWidgetStore lazily creates one
 * process-wide SnapshotStore, backed by encrypted preferences when they can be opened.
 */
package util

import android.content.Context
import android.os.Parcel

import androidx.core.view.y_2

import bytes.ByteString
import bytes.ByteUtil

import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.r
import com.google.android.gms.internal.measurement.L3_2
import com.google.android.gms.internal.measurement.M3_2
import com.google.android.gms.internal.measurement.N3_2
import com.google.android.gms.internal.measurement.O3_2
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.R3_2
import com.google.android.gms.internal.measurement.T3_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.m3_2

import crypto.EngineFactory

import encoding.HexDigits

import factory.CollectionFactory

import flags.ValueSource

import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.LinkedHashSet

import javax.crypto.KeyAgreement

import secure.KeyBuilder
import secure.SecurePreferences

import service.CallbackStub
import service.ClientOptions
import service.ServiceClient
import service.ServiceProxy

import tasks.TaskCompletion

import text.RichText

import app.sessions.SnapshotStore

class DataCodec : CollectionFactory, EngineFactory, ValueSource, y_2, r, RemoteCall<Any?, Any?> {

    @JvmField
    val type: Int

    /**
     * The type is fixed for the object's life; codes outside 3 to 14, such as 15 or the 28 set by
     * the ClientOptions constructor, fall to the else branch of getValue.
     */
    constructor(type: Int) {
        this.type = type
    }

    constructor(options: ClientOptions) : this(28)

    /**
     * Each branch calls get on one holder, then returns b() of another, cast to Boolean, String,
     * or Long. For codes 6, 10, 12 and 14 the Long is narrowed with toInt, which keeps only its
     * low 32 bits.
     */
    override fun getValue(): Any? {
        return when (type) {
            3 -> {
                val flag = k3_2.t.s.s as l3_2
                m3_2.a.b() as Boolean
            }

            4 -> {
                e3_2.t.get()
                g3_2.e.b() as String?
            }

            5 -> {
                e3_2.t.get()
                g3_2.n.b() as String?
            }

            6 -> {
                e3_2.t.get()
                (g3_2.P.b() as Long).toInt()
            }

            7 -> {
                e3_2.t.get()
                g3_2.h0.b() as Long
            }

            8 -> {
                e3_2.t.get()
                g3_2.t0.b() as Long
            }

            9 -> {
                O3_2.t.get()
                Q3_2.f.b() as String?
            }

            10 -> {
                e3_2.t.get()
                (g3_2.d.b() as Long).toInt()
            }

            11 -> {
                e3_2.t.get()
                g3_2.j.b() as Long
            }

            12 -> {
                e3_2.t.get()
                (g3_2.w.b() as Long).toInt()
            }

            13 -> {
                val flag = L3_2.t.s.s as M3_2
                N3_2.a.b() as Boolean
            }

            14 -> {
                e3_2.t.get()
                (g3_2.m0.b() as Long).toInt()
            }

            else -> {
                R3_2.t.get()
                T3_2.d.b() as Boolean
            }
        }
    }

    /**
     * Wraps the task completion in a CallbackStub and writes it as a strong binder into the parcel
     * from obtainData, so the remote side can report back through it before the transact call with
     * code 4.
     */
    override fun accept(client: Any?, completion: Any?) {
        val serviceClient = client as ServiceClient
        val taskCompletion = completion as TaskCompletion
        val callback = CallbackStub(0, taskCompletion)
        val service = serviceClient.getService() as ServiceProxy
        val parcel: Parcel = service.obtainData()
        parcel.writeStrongBinder(callback)
        service.transact(4, parcel)
    }

    /**
     * Returns 1.0 for every zoom level, so callers see no scaling.
     */
    fun getScaleFactor(zoomLevel: Float): Float {
        return 1.0f
    }

    companion object {

        /**
         * Each preset below is built once when the companion loads and shared by all callers.
         */
        @JvmField
        var sInstance: DataCodec? = null

        @JvmField
        val booleanFlagA = DataCodec(3)

        @JvmField
        val stringKeyA = DataCodec(4)

        @JvmField
        val stringKeyB = DataCodec(5)

        @JvmField
        val intKeyA = DataCodec(6)

        @JvmField
        val longKeyA = DataCodec(7)

        @JvmField
        val longKeyB = DataCodec(8)

        @JvmField
        val stringKeyC = DataCodec(9)

        @JvmField
        val intKeyB = DataCodec(10)

        @JvmField
        val longKeyC = DataCodec(11)

        @JvmField
        val intKeyC = DataCodec(12)

        @JvmField
        val booleanFlagB = DataCodec(13)

        @JvmField
        val intKeyD = DataCodec(14)

        @JvmField
        val booleanFlagC = DataCodec(15)

        @JvmStatic
        fun decodeBase64(str: String): ByteString? {
            // Ignore trailing padding and whitespace.
            var limit = str.length
            // Only trailing characters are trimmed here; an '=' that appears before the last data
            // character reaches the loop and makes the result null.
            while (limit > 0) {
                val c = str[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }
            // Six bits per kept character gives the upper bound; with "QQ", limit is 2, and 12
            // bits make 1 byte.
            val outSize = (limit * 6L / 8L).toInt()
            var decoded = ByteArray(outSize)
            var inCount = 0
            var word = 0
            var outCount = 0
            for (pos in 0 until limit) {
                val c = str[pos]
                // Maps the standard alphabet to 0..63: uppercase to 0..25, lowercase to 26..51,
                // digits to 52..61; both '+' and '-' give 62, and both '/' and '_' give 63.
                val bits = when {
                    c in 'A'..'Z' -> c.code - 65
                    c in 'a'..'z' -> c.code - 71
                    c in '0'..'9' -> c.code + 4
                    c == '+' || c == '-' -> 62
                    c == '/' || c == '_' -> 63
                    // Inner whitespace is skipped but was counted in outSize, which is why the
                    // array may be trimmed at the end.
                    c == '\n' || c == '\r' || c == ' ' || c == '\t' -> continue
                    else -> return null
                }
                // Bits older than the current group move past bit 24, so toByte on each shift
                // drops them.
                word = (word shl 6) or bits
                inCount++
                if (inCount % 4 == 0) {
                    decoded[outCount++] = (word shr 16).toByte()
                    decoded[outCount++] = (word shr 8).toByte()
                    decoded[outCount++] = word.toByte()
                }
            }
            // A leftover of 1 character holds only 6 bits, too few for a byte, so the input is
            // rejected. For "QQ", word is 16*64+16 = 1040, and (1040 shl 12) shr 16 gives byte 65.
            when (inCount % 4) {
                1 -> return null
                2 -> {
                    decoded[outCount++] = ((word shl 12) shr 16).toByte()
                }
                3 -> {
                    val shifted = word shl 6
                    decoded[outCount++] = (shifted shr 16).toByte()
                    decoded[outCount++] = (shifted shr 8).toByte()
                }
            }
            if (outCount != outSize) {
                decoded = decoded.copyOf(outCount)
            }
            return ByteString(decoded)
        }

        @JvmStatic
        fun decodeHex(str: String): ByteString {
            // An odd length leaves half a byte, so it throws instead of guessing.
            if (str.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $str")
            }
            val bytes = ByteArray(str.length / 2)
            for (index in bytes.indices) {
                val charIndex = index * 2
                // With digit values 1 and 15 for "1f", this gives 16 + 15 = 31.
                val high = HexDigits.digitValue(str[charIndex]) shl 4
                bytes[index] = (HexDigits.digitValue(str[charIndex + 1]) + high).toByte()
            }
            return ByteString(bytes)
        }

        @JvmStatic
        fun fromString(str: String): ByteString {
            // Stores the source string in utf8 next to the encoded bytes.
            val byteString = ByteString(str.toByteArray(Charsets.UTF_8))
            byteString.utf8 = str
            return byteString
        }

        @JvmStatic
        fun fromByteArray(bytes: ByteArray): ByteString {
            val length = bytes.size
            ByteUtil.checkOffsetAndCount(bytes.size, 0, length)
            return ByteString(bytes.copyOfRange(0, length))
        }
    }

    override fun convert(result: Result?): Any? {
        return null
    }

    override fun onScrollProgress(
        restoredStart: Int,
        visibleCount: Int,
        itemCount: Int,
        anchorTop: Int
    ) {
    }

    override fun onScrollLimit(
        totalHeight: Int,
        clampedScroll: Int,
        viewportHeight: Int,
        measuredDirectly: Boolean
    ) {
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getKeyAgreement(algorithm: String, provider: Provider?): Any? {
        // With no provider, the platform picks the first installed provider that supports the
        // algorithm; either path may throw NoSuchAlgorithmException.
        return if (provider == null)
            KeyAgreement.getInstance(algorithm)
        else
            KeyAgreement.getInstance(algorithm, provider)
    }

    override fun createSet(): Any? {
        // A LinkedHashSet keeps insertion order when iterated.
        return LinkedHashSet<Any>()
    }

    fun getWidgetStore(
        context: Context
    ): SnapshotStore {
        // The first read is unlocked so the common case skips locking; the second read inside the
        // lock stops two threads from each creating a store.
        val current = SnapshotStore.instance
        if (current == null) {
            synchronized(this) {
                var store = SnapshotStore.instance
                if (store == null) {
                    // Using the application context keeps the shared store from holding on to a
                    // short-lived context.
                    val applicationContext = context.applicationContext
                    // Fall back to plain preferences when the encrypted ones cannot be opened.
                    val preferences = runCatching {
                        val keyBuilder = KeyBuilder(applicationContext)
                        keyBuilder.configure()
                        SecurePreferences.create(applicationContext, "widget_snapshot_prefs", keyBuilder.build())
                    }.getOrElse {
                        applicationContext.getSharedPreferences("widget_snapshot_prefs_plain", Context.MODE_PRIVATE)
                    }
                    store = SnapshotStore(preferences)
                    SnapshotStore.instance = store
                }
                return store
            }
        }
        return current
    }

    /**
     * Returns false for null, since null is not a RichText.
     */
    fun isRichText(text: CharSequence?): Boolean = text is RichText

}
