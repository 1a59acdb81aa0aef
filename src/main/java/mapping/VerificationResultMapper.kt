package mapping

import app.work.parsePurchase
import iap.PurchaseResult

/** Maps a verification server's answer into a purchase result (the rules are parsePurchase's). */
object VerificationResultMapper {
    /**
     * The map is copied into a LinkedHashMap, keeping its iteration order, for parsePurchase.
     */
    fun fromMap(map: Map<String, Any?>): PurchaseResult = parsePurchase(LinkedHashMap(map))
}
