package B

object Messages {
    @JvmStatic
    fun concat(first: String, second: String, third: String): String = first + second + third
}
