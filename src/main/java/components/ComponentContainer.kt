package components

/** The component factories' dependency container, also known under this name. */
typealias ComponentContainer = DependencyContainer
