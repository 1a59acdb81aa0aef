/*
 * Builds a StateCell; @JvmStatic makes create a static method for Java.
 */
package flow

object StateCells {
    @JvmStatic
    fun create(initial: Any?): StateCell = StateCell(initial)
}
