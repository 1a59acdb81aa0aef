package components

/** The instance factory, also known under this name. */
typealias ComponentCreator = InstanceFactory
