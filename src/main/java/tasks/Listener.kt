package tasks

/** Told the status code of an operation once it ends (0 is success). */
fun interface Listener {
    /**
     * Any code other than 0 means the operation did not succeed.
     */
    fun onStatus(statusCode: Int)
}
