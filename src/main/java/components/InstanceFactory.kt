package components

/** Builds a component's instance from its dependencies. */
fun interface InstanceFactory {
    /**
     * A fun interface, so a lambda can serve; the result may be null.
     */
    fun getComponents(dependencies: DependencyContainer): Any?
}
