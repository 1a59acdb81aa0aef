package identity

/** A request sent to the identity service, named by its id. */
class IdentityRequest(@JvmField val requestId: String?)
