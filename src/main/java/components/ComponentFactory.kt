package components

/** Builds a component's instance from its container. */
fun interface ComponentFactory {
    /**
     * A fun interface, so a lambda can serve; the result may be null.
     */
    fun create(container: ComponentContainer): Any?
}
