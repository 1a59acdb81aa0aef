package iap

/**
 * Outcome of a purchase verification as the payload reports it.
 */
data class PurchaseResult(
    val isValid: Boolean,
    val state: PurchaseState,
    val store: PurchaseStore,
)

/**
 * The order of the constants sets their ordinals, so reordering changes any ordinal-based
 * comparison.
 */
enum class PurchaseState {
    Entitled,
    Pending,
    Canceled,
    Expired,
    Consumed,
    Unknown,
    PendingAcknowledgment,
    ReadyToConsume,
    Inauthentic,
}

enum class PurchaseStore {
    Google,
    Apple,
    Horizon,
    Unknown,
}
