package c0

/** Stand-in for DataStore's internal cached state, which carries the version it was read at (a). */
open class g0_2(val a: Int)

/** Stand-in for DataStore's internal state that holds data read from the file. */
class d_2(version: Int) : g0_2(version)
