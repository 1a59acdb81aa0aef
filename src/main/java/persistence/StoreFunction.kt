package persistence

/** Work run against the event store's database; input is the open SQLiteDatabase. */
fun interface StoreFunction {
    /**
     * Cast the input to SQLiteDatabase before use; the result may be null.
     */
    fun transform(input: Any?): Any?
}
