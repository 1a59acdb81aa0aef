package holders

/** Holds the context a value is later built from. */
class ContextHolder(@JvmField val context: Any?)
