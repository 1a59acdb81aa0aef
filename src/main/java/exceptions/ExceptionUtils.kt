package exceptions

object ExceptionUtils {
    /**
     * Records [exception] as suppressed by [cause]; a throwable cannot suppress itself, so that
     * case is skipped.
     */
    @JvmStatic
    fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed throws IllegalArgumentException on self-suppression, hence the
        // identity check.
        if (cause !== exception) {
            cause.addSuppressed(exception)
        }
    }
}
