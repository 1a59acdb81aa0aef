// Stand-in for androidx.concurrent.futures' callback-to-future adapter (R8-named B), whose own classes keep these members private.
package B

object Messages {
    @JvmStatic
    fun concat(first: String, second: String, third: String): String = first + second + third
}
