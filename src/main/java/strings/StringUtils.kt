package strings

object StringUtils {
    /** Left-pads [value] with zeros to [width] characters, e.g. pad(2, "5") is "05". */
    fun pad(width: Int, value: String): String = value.padStart(width, '0')
}
