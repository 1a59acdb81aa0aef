package notifeedata

/** Called once an asynchronous notification operation finishes: e is null on success. */
fun interface Completion {
    /**
     * result may also be null, so check e before using it.
     */
    fun onComplete(e: Exception?, result: Any?)
}
