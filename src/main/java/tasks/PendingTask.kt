package tasks

/** A task whose result read throws its failure when that failure is of the given type. */
abstract class PendingTask : Task() {
    @Throws(Throwable::class)
    abstract fun <X : Throwable> getResult(exceptionType: Class<X>): Any?
}
