package openiap

/** The verification endpoint answered with an error or an unreadable purchase. */
object PurchaseVerificationFailed : Exception("Purchase verification failed")

/** The verification request could not reach the endpoint or read its answer. */
object NetworkError : Exception("Network error")

/** An IAPKit verification failed; the message is the server's or says what went wrong. */
class VerificationError(message: String) : Exception(message)
