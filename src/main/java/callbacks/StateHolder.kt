package callbacks

/** A request whose progress a StateCallback is told of. */
open class StateHolder(@JvmField val url: String?)
