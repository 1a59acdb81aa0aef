package factories

import androidx.lifecycle.V_2

object ViewModelFactories {
    /** A new view model of the class, made with its public no-argument constructor. */
    @JvmStatic
    fun create(modelClass: Class<*>?): V_2 {
        val type = requireNotNull(modelClass) { "modelClass is null" }
        val instance = try {
            // This needs a no-argument constructor. Reflection failures are rethrown as
            // RuntimeException.
            type.getDeclaredConstructor().newInstance()
        } catch (e: ReflectiveOperationException) {
            throw RuntimeException("Cannot create an instance of $type", e)
        }
        // An instance that is not a V_2 fails with IllegalArgumentException.
        return instance as? V_2 ?: throw IllegalArgumentException("$type is not a view model")
    }
}
