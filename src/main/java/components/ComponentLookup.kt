package components

/** The component factories' dependency container, also known under this name. */
typealias ComponentLookup = DependencyContainer
