package util

import runtime.Priority

/** The stored integer of each transport priority. */
object PriorityMapping {
    /**
     * 0, 1 and 2 map to DEFAULT, VERY_LOW and HIGHEST, and valueOf refuses any other value.
     */
    private val byValue = mapOf(0 to Priority.DEFAULT, 1 to Priority.VERY_LOW, 2 to Priority.HIGHEST)

    /** The priority stored as value; an unknown value is refused. */
    @JvmStatic
    fun valueOf(value: Int): Priority =
        byValue[value] ?: throw IllegalArgumentException("Unknown Priority for value $value")
}
