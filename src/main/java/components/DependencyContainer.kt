package components

/** Gives a component factory the dependencies it declared. */
interface DependencyContainer {
    /**
     * The key's type parameter fixes the result type of both get and setOf.
     */
    fun <T> get(key: DependencyKey<T>): T

    fun <T> setOf(key: DependencyKey<T>): Set<T>
}
