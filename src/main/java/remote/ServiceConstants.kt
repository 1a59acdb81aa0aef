package remote

object ServiceConstants {
    /** Interface token of the remote service. */
    @JvmField
    val marker = "remote.IService"
}
