package secure

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Shared preferences whose names and values are kept encrypted with AES-GCM under one key. A name
 * is encrypted with a nonce taken from its own hash, so it maps to the same stored name each time;
 * a value gets a random nonce and carries its name and type inside.
 */
class SecurePreferences private constructor(
    private val backing: SharedPreferences,
    private val key: SecretKey,
) : SharedPreferences {

    private val listeners = LinkedHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Unit>()

    private fun seal(plain: ByteArray, nonce: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, nonce))
        return nonce + cipher.doFinal(plain)
    }

    private fun open(sealed: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, sealed, 0, NONCE_SIZE))
        return cipher.doFinal(sealed, NONCE_SIZE, sealed.size - NONCE_SIZE)
    }

    private fun storedName(name: String): String {
        val bytes = name.toByteArray(Charsets.UTF_8)
        val nonce = MessageDigest.getInstance("SHA-256").digest(bytes).copyOf(NONCE_SIZE)
        return Base64.encodeToString(seal(bytes, nonce), Base64.NO_WRAP)
    }

    private fun encodeValue(name: String, value: Any): String {
        val type: Int
        val body: ByteArray = when (value) {
            is String -> { type = 0; value.toByteArray(Charsets.UTF_8) }
            is Int -> { type = 1; ByteBuffer.allocate(4).putInt(value).array() }
            is Long -> { type = 2; ByteBuffer.allocate(8).putLong(value).array() }
            is Float -> { type = 3; ByteBuffer.allocate(4).putFloat(value).array() }
            is Boolean -> { type = 4; byteArrayOf(if (value) 1 else 0) }
            is Set<*> -> { type = 5; value.joinToString("\u0000").toByteArray(Charsets.UTF_8) }
            else -> throw IllegalArgumentException("Unsupported preference type: ${value.javaClass}")
        }
        val nameBytes = name.toByteArray(Charsets.UTF_8)
        val plain = ByteBuffer.allocate(5 + nameBytes.size + body.size)
            .put(type.toByte()).putInt(nameBytes.size).put(nameBytes).put(body).array()
        val nonce = ByteArray(NONCE_SIZE).also { SecureRandom().nextBytes(it) }
        return Base64.encodeToString(seal(plain, nonce), Base64.NO_WRAP)
    }

    /** The name and value of one stored entry. */
    private fun decodeEntry(stored: String): Pair<String, Any> {
        val buffer = ByteBuffer.wrap(open(Base64.decode(stored, Base64.NO_WRAP)))
        val type = buffer.get().toInt()
        val nameBytes = ByteArray(buffer.int).also { buffer.get(it) }
        val body = ByteArray(buffer.remaining()).also { buffer.get(it) }
        val value: Any = when (type) {
            0 -> String(body, Charsets.UTF_8)
            1 -> ByteBuffer.wrap(body).int
            2 -> ByteBuffer.wrap(body).long
            3 -> ByteBuffer.wrap(body).float
            4 -> body[0].toInt() != 0
            else -> String(body, Charsets.UTF_8).let { if (it.isEmpty()) emptySet() else it.split('\u0000').toSet() }
        }
        return String(nameBytes, Charsets.UTF_8) to value
    }

    private fun read(name: String): Any? = backing.getString(storedName(name), null)?.let { decodeEntry(it).second }

    override fun getAll(): Map<String, *> =
        backing.all.values.filterIsInstance<String>().associate { decodeEntry(it) }

    override fun getString(key: String, defValue: String?): String? = read(key) as String? ?: defValue

    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? = read(key) as Set<String>? ?: defValues

    override fun getInt(key: String, defValue: Int): Int = read(key) as Int? ?: defValue

    override fun getLong(key: String, defValue: Long): Long = read(key) as Long? ?: defValue

    override fun getFloat(key: String, defValue: Float): Float = read(key) as Float? ?: defValue

    override fun getBoolean(key: String, defValue: Boolean): Boolean = read(key) as Boolean? ?: defValue

    override fun contains(key: String): Boolean = backing.contains(storedName(key))

    override fun edit(): SharedPreferences.Editor = Editor()

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        synchronized(listeners) { listeners[listener] = Unit }
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    private inner class Editor : SharedPreferences.Editor {
        private val changes = LinkedHashMap<String, Any?>()
        private var clear = false

        private fun put(key: String, value: Any?) = apply { changes[key] = value }

        override fun putString(key: String, value: String?) = put(key, value)
        override fun putStringSet(key: String, values: Set<String>?) = put(key, values?.toSet())
        override fun putInt(key: String, value: Int) = put(key, value)
        override fun putLong(key: String, value: Long) = put(key, value)
        override fun putFloat(key: String, value: Float) = put(key, value)
        override fun putBoolean(key: String, value: Boolean) = put(key, value)
        override fun remove(key: String) = put(key, null)
        override fun clear() = apply { clear = true }

        private fun write(): SharedPreferences.Editor {
            val editor = backing.edit()
            if (clear) editor.clear()
            for ((name, value) in changes) {
                if (value == null) editor.remove(storedName(name)) else editor.putString(storedName(name), encodeValue(name, value))
            }
            return editor
        }

        private fun notifyChanged() {
            val current = synchronized(listeners) { listeners.keys.toList() }
            for (name in changes.keys) current.forEach { it.onSharedPreferenceChanged(this@SecurePreferences, name) }
        }

        override fun commit(): Boolean = write().commit().also { notifyChanged() }

        override fun apply() {
            write().apply()
            notifyChanged()
        }
    }

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val NONCE_SIZE = 12

        @JvmStatic
        fun create(context: Context, fileName: String, key: SecretKey): SharedPreferences =
            SecurePreferences(context.getSharedPreferences(fileName, Context.MODE_PRIVATE), key)
    }
}
