package flags

import java.util.concurrent.ConcurrentHashMap

/**
 * The flag registry: values set here under a flag's name replace that flag's default when the
 * flag is read.
 */
enum class Registry {
    FLAGS;

    private val values = ConcurrentHashMap<String, Any>()

    fun set(name: String, value: Any?) {
        // ConcurrentHashMap refuses null values, so setting null removes the override instead.
        if (value == null) values.remove(name) else values[name] = value
    }

    fun read(name: String, defaultValue: Any?): Any? = values[name] ?: defaultValue
}
