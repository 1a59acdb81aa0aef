package components

/** Creates a component from the components it depends on. */
interface ComponentCreator {
    fun getComponents(container: ComponentLookup): Any?
}
