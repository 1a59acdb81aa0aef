/*
 * Bundles many unrelated interface implementations into one class. The integer variant fixed at
 * construction decides only which configuration value readValue fetches, and the other overrides
 * behave the same for every variant. The companion keeps one preset instance per readable variant,
 * plus a lazily created shared instance. It also hosts static helpers that parse a Content-Range
 * header into a ByteRange whose open end is Int.MAX_VALUE, format that value back as an empty
 * string, and delete text around a collapsed cursor widened to whole GlyphSpans. register installs
 * one time-change broadcast receiver, guarded by SessionsClockTimeReceiver.instance.
 */
package util.tagged

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.util.Log
import app.widget.SessionsClockTimeReceiver
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.measurement.O3_2
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.R3_2
import com.google.android.gms.internal.measurement.T3_2
import com.google.android.gms.internal.measurement.b3_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.d3_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.q3_2
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.s3_2
import com.google.android.gms.internal.measurement.s4_2
import com.google.android.gms.internal.measurement.t4_2
import com.google.android.gms.internal.measurement.u4_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import components.ComponentCreator
import components.ComponentLookup
import engines.EngineFactory
import factories.Factory
import flags.Holder
import flags.Registry
import input.EditingConnection
import ranges.ByteRange
import releasers.Releaser
import remote.ClientHost
import remote.ClientSettings
import remote.ListenerStub
import remote.ServiceConstants
import remote.ServiceProxy
import results.Resultable
import services.Service
import spans.GlyphSpan
import tasks.Listener
import versions.ModuleVersions
import versions.VersionSource
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Locale

/**
 * variant is read only by readValue: values 3 to 14 each choose a specific value, and anything
 * else, including 15, 16, 20 and 28, falls through to the else branch.
 */
class TaggedDispatcher(val variant: Int) : Service,
    Resultable, Holder, ComponentCreator, Factory, androidx.customview.widget.d_2, Releaser,
    com.google.android.material.datepicker.e_2, EngineFactory, VersionSource, RemoteCall<Any?, Any?> {

    /**
     * The settings argument is not used; every instance built this way gets variant 28, which
     * readValue serves from its else branch.
     */
    constructor(settings: ClientSettings) : this(28) {

    }

    /**
     * Both arguments arrive untyped and are cast, so a wrong client or completion type fails with
     * ClassCastException before any parcel is obtained. The listener is wrapped in a ListenerStub,
     * and its binder is the only value this method writes into the parcel before sending
     * transaction code 6 through the service proxy.
     */
    override fun accept(client: Any?, completion: Any?) {
        val storeClient = client as ClientHost
        val statusOpListener = completion as Listener
        val listener = ListenerStub(statusOpListener)
        val service = storeClient.service as ServiceProxy
        val parcel = service.obtainParcel()
        val marker = ServiceConstants.marker
        parcel.writeStrongBinder(listener.asBinder())
        service.transact(6, parcel)
    }

    override fun getRemoteVersion(context: Context, moduleId: String, forceStaging: Boolean): Int {
        return ModuleVersions.getRemoteVersion(context, moduleId, forceStaging)
    }

    override fun getLocalVersion(context: Context, moduleId: String): Int {
        return ModuleVersions.getLocalVersion(context, moduleId)
    }

    /**
     * Uses the provider-specific lookup only when a provider is given; an unknown algorithm
     * surfaces as NoSuchAlgorithmException from either overload.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getKeyPairGenerator(algorithm: String, provider: Provider?): Any {
        return if (provider == null) {
            KeyPairGenerator.getInstance(algorithm)
        } else {
            KeyPairGenerator.getInstance(algorithm, provider)
        }
    }

    /**
     * Null entries are skipped, and the loop stops at the first validator whose d(date) is false,
     * so an empty list yields true. With validators [null, one returning true, one returning
     * false] the result is false after checking the third.
     */
    override fun e(validators: ArrayList<*>, date: Long): Boolean {
        val size = validators.size
        for (i in 0 until size) {
            val validator = validators[i] as com.google.android.material.datepicker.b?
            if (validator != null && !validator.d(date)) {
                return false
            }
        }
        return true
    }

    override fun getComponents(container: ComponentLookup): Any? {
        return AnalyticsConnectorRegistrar.zza(container)
    }

    /**
     * Returns 2 for every variant.
     */
    override fun getId(): Int {
        return 2
    }

    /**
     * The discarded expressions before each read are still evaluated in order, and the casts among
     * them throw ClassCastException if the object is not of the named type. Each branch also casts
     * its result to the expected type, so a stored value of another type throws too. Variant 3 is
     * the only branch that does not touch Registry.entries first.
     */
    override fun readValue(): Any? {
        when (this.variant) {
            3 -> {
                q3_2.t.s.s as r3_2
                return s3_2.a.b() as Boolean
            }
            4 -> {
                Registry.entries
                b3_2.t.s.s as c3_2
                return d3_2.a.b() as Boolean
            }
            5 -> {
                Registry.entries
                e3_2.t.get()
                return g3_2.N.b() as String?
            }
            6 -> {
                Registry.entries
                e3_2.t.get()
                return g3_2.S.b() as Long
            }
            7 -> {
                Registry.entries
                e3_2.t.get()
                return g3_2.i.b() as Long
            }
            8 -> {
                Registry.entries
                e3_2.t.get()
                return g3_2.p0.b() as Long
            }
            9 -> {
                Registry.entries
                O3_2.t.get()
                return Q3_2.e.b() as Long
            }
            10 -> {
                Registry.entries
                e3_2.t.get()
                return g3_2.e0.b() as Long
            }
            11 -> {
                Registry.entries
                e3_2.t.get()
                return g3_2.w0.b() as String?
            }
            12 -> {
                Registry.entries
                e3_2.t.get()
                return g3_2.c.b() as Boolean
            }
            13 -> {
                Registry.entries
                s4_2.t.s.s as t4_2
                return u4_2.a.b() as Boolean
            }
            14 -> {
                Registry.entries
                R3_2.t.get()
                return T3_2.h.b() as Boolean
            }
            else -> {
                Registry.entries
                e3_2.t.get()
                // toInt keeps only the low 32 bits of the Long, so a stored 4294967297 is returned
                // as 1.
                return (g3_2.n0.b() as Long).toInt()
            }
        }
    }

    /**
     * Checks the shared receiver both before and after taking the lock, so only the first caller
     * to reach the inner block creates and registers a receiver, and later calls return at once.
     */
    fun register(application: Context) {
        if (SessionsClockTimeReceiver.instance != null) {
            return
        }
        synchronized(this) {
            if (SessionsClockTimeReceiver.instance != null) {
                return
            }
            val receiver = SessionsClockTimeReceiver()
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_TIME_TICK)
            filter.addAction(Intent.ACTION_TIME_CHANGED)
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
            // Try the flags overload reflectively; fall back to the plain overload if it is unavailable
            val result = runCatching {
                // Int::class.java is the primitive int type, matching the three-argument
                // registerReceiver overload; any failure in lookup or invocation is captured by
                // runCatching instead of propagating.
                application.javaClass.getMethod("registerReceiver", BroadcastReceiver::class.java, IntentFilter::class.java, Int::class.java).invoke(application, receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            }
            // Falls back to the two-argument overload, without the not-exported flag, whenever the
            // reflective call failed.
            if (result.exceptionOrNull() != null) {
                application.registerReceiver(receiver, filter)
            }
            // Assigned only after registration returns, so if the fallback call throws, instance
            // stays null and a later call tries again.
            SessionsClockTimeReceiver.instance = receiver
        }
    }

    /**
     * Returns a new mutable list on each call, so no two callers share one.
     */
    override fun newList(): Any {
        return ArrayList<Any>()
    }

    /**
     * The cast fails with an exception on null instead of skipping it.
     */
    override fun release(bitmap: Any?) {
        (bitmap as Bitmap).recycle()
    }

    /**
     * The bundle is ignored; the only effect is a debug message when that tag is loggable at
     * DEBUG.
     */
    override fun print(bundle: Bundle?) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)){
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    companion object {
        @JvmField
        var instance: TaggedDispatcher? = null

        @JvmField
        var placeholder: TaggedDispatcher? = null

        /**
         * Presets for variants 3 to 16; each field name tells the kind of value readValue returns
         * for that preset.
         */
        @JvmField
        val booleanFlagA = TaggedDispatcher(3)
        @JvmField
        val booleanFlagB = TaggedDispatcher(4)
        @JvmField
        val stringValueA = TaggedDispatcher(5)
        @JvmField
        val longValueA = TaggedDispatcher(6)
        @JvmField
        val longValueB = TaggedDispatcher(7)
        @JvmField
        val longValueC = TaggedDispatcher(8)
        @JvmField
        val longValueD = TaggedDispatcher(9)
        @JvmField
        val longValueE = TaggedDispatcher(10)
        @JvmField
        val stringValueB = TaggedDispatcher(11)
        @JvmField
        val booleanFlagC = TaggedDispatcher(12)
        @JvmField
        val booleanFlagD = TaggedDispatcher(13)
        @JvmField
        val booleanFlagE = TaggedDispatcher(14)
        /**
         * Variants 15 and 16 both land in readValue's else branch, so intValueA and intValueB read
         * the same value.
         */
        @JvmField
        val intValueA = TaggedDispatcher(15)
        @JvmField
        val intValueB = TaggedDispatcher(16)

        /**
         * Drops the first character of the URI path and parses the rest, so "/123" gives 123. A
         * null path throws IllegalStateException, and a non-numeric remainder throws
         * NumberFormatException.
         */
        @JvmStatic
        fun extractResourceId(request: com.facebook.imagepipeline.request.d_2): Int {
            val path = checkNotNull(request.sourceUri.path)
            return path.substring(1).toInt()
        }

        /**
         * Inverse of the open end that parseContentRange produces: Int.MAX_VALUE becomes "", and
         * any other value becomes its decimal text, e.g. 99 gives "99".
         */
        @JvmStatic
        fun formatOptionalInt(value: Int): String {
            val headerPattern = ByteRange.headerPattern
            return if (value == Int.MAX_VALUE) "" else value.toString()
        }

        /**
         * Returns null for null input. Otherwise the header must split into exactly four parts
         * (the unit "bytes", then from, to and total) with from < to < total. A range ending on
         * the last byte is stored with Int.MAX_VALUE as its end.
         */
        @JvmStatic
        fun parseContentRange(value: String?): ByteRange? {
            if (value == null) {
                return null
            }
            try {
                val parts = ByteRange.headerPattern.value.split(value)
                if (parts.size != 4) {
                    throw IllegalArgumentException()
                }
                if (parts[0] != "bytes") {
                    throw IllegalArgumentException()
                }
                // NumberFormatException is a subclass of IllegalArgumentException, so non-numeric
                // parts are rewrapped by the catch below like the other rejections.
                val from = parts[1].toInt()
                val to = parts[2].toInt()
                val total = parts[3].toInt()
                // The strict comparison rejects a one-byte range such as 5-5.
                if (to <= from) {
                    throw IllegalArgumentException()
                }
                if (total <= to) {
                    throw IllegalArgumentException()
                }
                // Example: parts bytes, 0, 99, 200 give ByteRange(0, 99), while parts bytes, 100,
                // 199, 200 reach the last byte (199 = 200 - 1) and give ByteRange(100,
                // Int.MAX_VALUE).
                if (to < total - 1) {
                    return ByteRange(from, to)
                }
                return ByteRange(from, Int.MAX_VALUE)
            } catch (e: IllegalArgumentException) {
                // Every rejection is rethrown with the raw header in the message and the original
                // exception as its cause.
                throw IllegalArgumentException(String.format(null as Locale?, "Invalid Content-Range header value: \"%s\"", value), e)
            }
        }

        /**
         * Creates the shared instance with variant 20 on the first call and returns that same one
         * afterwards.
         */
        @JvmStatic
        fun getInstance(): TaggedDispatcher {
            if (instance == null) {
                instance = TaggedDispatcher(20)
            }
            return instance!!
        }

        /**
         * Acts only when editable is non-null, both lengths are non-negative and the selection is
         * a collapsed cursor; otherwise it returns false. It also returns false without deleting
         * when no GlyphSpan overlaps the computed range, so deletion happens only when spans are
         * present.
         */
        @JvmStatic
        fun deleteSurroundingText(connection: EditingConnection, editable: Editable?, beforeLength: Int, afterLength: Int, inCodePoints: Boolean): Boolean {
            if (editable != null && beforeLength >= 0 && afterLength >= 0) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    var start: Int
                    var end: Int
                    if (inCodePoints) {
                        // Walk backwards by code points, keeping surrogate pairs together; -1 marks a broken pair
                        var remainingBefore = Math.max(beforeLength, 0)
                        start = -1
                        if (selectionStart >= 0 && editable.length >= selectionStart && remainingBefore >= 0) {
                            var index = selectionStart
                            // pendingLow means a low surrogate was just passed, so the next char
                            // backwards must be its high surrogate.
                            var pendingLow = false
                            while (true) {
                                if (remainingBefore == 0) {
                                    start = index
                                    break
                                }
                                index--
                                if (index < 0) {
                                    // Running off the start in the middle of a pair leaves start
                                    // at -1.
                                    if (!pendingLow) {
                                        start = 0
                                    }
                                    break
                                }
                                val c = editable[index]
                                // Example: take "a" followed by a two-char emoji, with the cursor
                                // at 3 and beforeLength 1. Index 2 is the low surrogate (now
                                // pending), and index 1 is the high one, which completes one code
                                // point, so start becomes 1.
                                if (pendingLow) {
                                    if (!Character.isHighSurrogate(c)) {
                                        break
                                    }
                                    remainingBefore--
                                    pendingLow = false
                                } else if (!Character.isSurrogate(c)) {
                                    remainingBefore--
                                } else if (Character.isHighSurrogate(c)) {
                                    // A high surrogate met without a low one after it is a broken
                                    // pair, so start stays -1.
                                    break
                                } else {
                                    pendingLow = true
                                }
                            }
                        }
                        // Walk forwards by code points in the same way
                        var remainingAfter = Math.max(afterLength, 0)
                        val textLength = editable.length
                        end = -1
                        if (selectionEnd >= 0 && textLength >= selectionEnd && remainingAfter >= 0) {
                            var index = selectionEnd
                            // pendingHigh means a high surrogate was just passed and index already
                            // points past it, so the next char must be its low surrogate.
                            var pendingHigh = false
                            while (true) {
                                if (remainingAfter == 0) {
                                    end = index
                                    break
                                }
                                if (index >= textLength) {
                                    // Reaching the end with fewer code points than requested
                                    // clamps end to textLength, unless a pair was left open.
                                    if (!pendingHigh) {
                                        end = textLength
                                    }
                                    break
                                }
                                val c = editable[index]
                                if (pendingHigh) {
                                    if (!Character.isLowSurrogate(c)) {
                                        break
                                    }
                                    remainingAfter--
                                    index++
                                    pendingHigh = false
                                } else if (!Character.isSurrogate(c)) {
                                    remainingAfter--
                                    index++
                                } else if (Character.isLowSurrogate(c)) {
                                    // A low surrogate without a preceding high one is a broken
                                    // pair, so end stays -1.
                                    break
                                } else {
                                    index++
                                    pendingHigh = true
                                }
                            }
                        }
                        // A broken pair on either side aborts with false and nothing is deleted.
                        if (start == -1 || end == -1) {
                            return false
                        }
                    } else {
                        // Char mode only clamps: cursor 3 with beforeLength 5 gives start 0.
                        start = Math.max(selectionStart - beforeLength, 0)
                        end = Math.min(selectionEnd + afterLength, editable.length)
                    }
                    // getSpans returns every GlyphSpan overlapping [start, end], including ones
                    // that extend outside it.
                    val spans = editable.getSpans(start, end, GlyphSpan::class.java)
                    if (spans != null && spans.size > 0) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // Widens the range to cover each overlapping span entirely: a range
                            // 4..6 with a span at 2..8 becomes 2..8.
                            start = Math.min(spanStart, start)
                            end = Math.max(spanEnd, end)
                        }
                        // Clamps to the text bounds before deleting.
                        val from = Math.max(start, 0)
                        val to = Math.min(end, editable.length)
                        // The delete is grouped inside a batch edit on the connection.
                        connection.beginBatchEdit()
                        editable.delete(from, to)
                        connection.endBatchEdit()
                        return true
                    }
                }
            }
            return false
        }
    }
}
