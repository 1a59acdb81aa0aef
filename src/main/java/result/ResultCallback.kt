package result

/** Receives the result of an activity launched for one. */
interface ResultCallback {
    fun onResult(result: Any?)
}
