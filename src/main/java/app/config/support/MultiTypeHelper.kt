/*
 * Holds many unrelated interface implementations in one open class, and only getValue reads the
 * constructor's kind, so the other overrides act the same for every instance. The companion builds
 * one shared instance for each kind from 3 to 15, and also holds stateless helpers for HTTP
 * responses, HTTP header names and a straight-line Path. The three model-creation overrides form a
 * chain: i calls e, and e calls c. No mutable state is shared except the companion's instance
 * field.
 */
package app.config.support

import android.graphics.Path
import android.graphics.drawable.Drawable

import androidx.lifecycle.V_2
import androidx.lifecycle.X_2

import callbacks.StateCallback
import callbacks.StateHolder

import com.google.android.gms.internal.measurement.O3_2
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.R3_2
import com.google.android.gms.internal.measurement.T3_2
import com.google.android.gms.internal.measurement.Y2_2
import com.google.android.gms.internal.measurement.Z2_2
import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.w3_2
import com.google.android.gms.internal.measurement.x3_2
import com.google.android.gms.internal.measurement.y3_2
import com.google.android.gms.internal.play_billing.s1_2

import creation.CreationData

import factories.ViewModelFactories

import flags.Holder
import flags.Registry
import flags.ValueSource

import functions.Transform

import http.HttpResponse

import imageloading.DrawableDecoder

import images.DrawableImage
import images.DrawableImageImpl
import images.ImageSource

import measure.SizeFunction

import reflection.ClassMapping

import results.Resultable

import services.Service

import sizing.SizedItem

import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.TreeSet

import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

open class MultiTypeHelper(
    @JvmField val kind: Int,
) : Service, Resultable, ValueSource,
    Holder, StateCallback, X_2,
    SizeFunction, Transform, DrawableDecoder {
    companion object {
        @JvmField var instance: MultiTypeHelper? = null

        /**
         * These instances differ only in kind. Kinds 3 and 15 have no getValue branch of their own
         * and both reach its else branch.
         */
        @JvmField val BOOLEAN_FLAG_PROVIDER = MultiTypeHelper(3)
        @JvmField val STRING_FLAG_PROVIDER = MultiTypeHelper(4)
        @JvmField val LONG_FLAG_PROVIDER = MultiTypeHelper(5)
        @JvmField val DOUBLE_FLAG_PROVIDER = MultiTypeHelper(6)
        @JvmField val PROPERTY_FLAG_PROVIDER = MultiTypeHelper(7)
        @JvmField val INT_FLAG_PROVIDER = MultiTypeHelper(8)
        @JvmField val BUILD_FLAG_PROVIDER = MultiTypeHelper(9)
        @JvmField val CONSENT_FLAG_PROVIDER = MultiTypeHelper(10)
        @JvmField val SESSION_FLAG_PROVIDER = MultiTypeHelper(11)
        @JvmField val REMOTE_FLAG_PROVIDER = MultiTypeHelper(12)
        @JvmField val SAMPLING_FLAG_PROVIDER = MultiTypeHelper(13)
        @JvmField val ANALYTICS_FLAG_PROVIDER = MultiTypeHelper(14)
        @JvmField val COMPONENT_FLAG_PROVIDER = MultiTypeHelper(15)

        @JvmStatic
        fun stripResponseBody(response: HttpResponse?): HttpResponse? {
            // A null response, or one without a body, is returned as the same object. Otherwise a
            // rebuilt copy with its body set to null is returned.
            if (response?.body != null) {
                val builder = response.newBuilder()
                builder.body = null
                return builder.build()
            }
            return response
        }

        @JvmStatic
        fun createLine(
            x1: Float,
            y1: Float,
            x2: Float,
            y2: Float,
        ): Path =
            Path().apply {
                // For createLine(0f, 0f, 10f, 0f), the path holds one horizontal 10-unit segment
                // starting at the origin. It is never closed, so it stays an open line.
                moveTo(x1, y1)
                lineTo(x2, y2)
            }

        /**
         * Returns false only for the eight hop-by-hop header names, compared ignoring case, so
         * "keep-alive" gives false and "Content-Type" gives true. A null header matches none of
         * them and gives true.
         */
        @JvmStatic
        fun isEndToEndHeader(header: String?): Boolean =
            !"Connection".equals(header, ignoreCase = true) &&
                !"Keep-Alive".equals(header, ignoreCase = true) &&
                !"Proxy-Authenticate".equals(header, ignoreCase = true) &&
                !"Proxy-Authorization".equals(header, ignoreCase = true) &&
                !"TE".equals(header, ignoreCase = true) &&
                !"Trailers".equals(header, ignoreCase = true) &&
                !"Transfer-Encoding".equals(header, ignoreCase = true) &&
                !"Upgrade".equals(header, ignoreCase = true)
    }

    /**
     * Each call returns a new empty TreeSet, which uses natural ordering, so inserted elements
     * must be mutually Comparable or insertion throws.
     */
    override fun createSet(): Any = TreeSet<Any>()

    override fun getSize(
        item: Any?,
    ): Int =
        (item as SizedItem).size()

    override fun transform(input: Any?): Any? =
        (input as s1_2).b()

    /**
     * Finishing does nothing, every URL rewrite gives null and no request is retried, whatever the
     * kind.
     */
    override fun onFinished(
        downloadRequest: StateHolder?,
        progress: Boolean,
    ) {
    }

    override fun rewriteUrl(
        uuid: String?,
        url: String?,
    ): String? = null

    override fun shouldRetry(
        downloadRequest: StateHolder?,
    ): Boolean = false

    /**
     * With a null provider, Cipher chooses among the installed providers. A given provider is used
     * alone. Either path throws if the transformation or padding is unsupported.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(
        transformation: String?,
        provider: Provider?,
    ): Any =
        if (provider == null) {
            Cipher.getInstance(transformation)
        } else {
            Cipher.getInstance(transformation, provider)
        }

    /**
     * Each branch evaluates Registry.FLAGS and a second static accessor, then discards both values
     * and yields only its last expression. Any cast in a branch throws ClassCastException if the
     * object read has another type.
     */
    override fun getValue(): Any? =
        when (kind) {
            4 -> {
                Registry.FLAGS
                a4_2.t.s.s as b4_2
                c4_2.a.b() as Boolean
            }

            5 -> {
                Registry.FLAGS
                e3_2.t.get()
                g3_2.u0.b() as String?
            }

            6 -> {
                // toInt keeps only the low 32 bits, so a stored 4294967297L comes back as 1. Kinds
                // 10 and 12 convert the same way.
                Registry.FLAGS
                e3_2.t.get()
                (g3_2.K.b() as Long).toInt()
            }

            7 -> {
                Registry.FLAGS
                e3_2.t.get()
                g3_2.v0.b() as Long
            }

            8 -> {
                Registry.FLAGS
                e3_2.t.get()
                g3_2.h.b() as String?
            }

            9 -> {
                Registry.FLAGS
                O3_2.t.get()
                Q3_2.a.b() as Boolean
            }

            10 -> {
                Registry.FLAGS
                e3_2.t.get()
                (g3_2.q.b() as Long).toInt()
            }

            11 -> {
                Registry.FLAGS
                e3_2.t.get()
                g3_2.a0.b() as String?
            }

            12 -> {
                Registry.FLAGS
                e3_2.t.get()
                (g3_2.X.b() as Long).toInt()
            }

            13 -> {
                Registry.FLAGS
                w3_2.t.s.s as x3_2
                y3_2.c.b() as Boolean
            }

            14 -> {
                Registry.FLAGS
                R3_2.t.get()
                T3_2.f.b() as Boolean
            }

            else -> {
                Registry.FLAGS
                Y2_2.t.s.s as Z2_2
                a3_2.a.b() as Boolean
            }
        }

    /**
     * i converts the class reference with ClassMapping.javaClassOf and calls e, which drops extras
     * and calls c. All three therefore end in ViewModelFactories.create, and because the class is
     * open, overriding c also changes e and i.
     */
    override fun c(
        modelClass: Class<*>?,
    ): V_2? =
        ViewModelFactories.create(modelClass)

    override fun e(
        modelClass: Class<*>?,
        extras: CreationData?,
    ): V_2? =
        c(modelClass)

    override fun i(
        modelClass: kotlin.jvm.internal.ClassBasedDeclarationContainer?,
        extras: CreationData?,
    ): V_2? =
        e(ClassMapping.javaClassOf(modelClass), extras)

    /**
     * Only a DrawableImage is accepted, and it must also be a DrawableImageImpl or the cast
     * throws. The result is a new Drawable built from the constant state, or null if the source
     * has another type or there is no constant state.
     */
    override fun getDrawable(
        source: ImageSource?,
    ): Drawable? =
        (source as? DrawableImage)
            ?.let { (it as DrawableImageImpl).drawable }
            ?.constantState
            ?.newDrawable()

    override fun canHandle(
        source: ImageSource?,
    ): Boolean =
        source is DrawableImage
}
