package support

/** Called back when the binding it was registered with runs its callbacks. */
fun interface CallbackTarget {
    fun onCallback()
}
