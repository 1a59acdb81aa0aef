package creation

/** Extra values handed to a factory when it creates an object. */
class CreationData(@JvmField val values: Map<String, Any?> = emptyMap())
