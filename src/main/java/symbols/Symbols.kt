package symbols

/** Marker objects stored in place of values that cannot be stored as themselves. */
object Symbols {
    /** Stands for null inside a state cell. */
    @JvmField
    val NULL_VALUE: Any = object {
        // A fresh anonymous object equals only itself, so no stored value can match it.
        override fun toString() = "NULL"
    }
}
