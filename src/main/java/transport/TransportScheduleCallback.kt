package transport

/** Told whether an event was scheduled for sending: e is null on success. */
fun interface TransportScheduleCallback {
    /**
     * A non-null e carries the failure that stopped scheduling.
     */
    fun onSchedule(e: Exception?)
}
