package components

/** Looks up the components a registrar's factory depends on, by type. */
interface ComponentLookup {
    fun <T> get(type: Class<T>): T?
}
