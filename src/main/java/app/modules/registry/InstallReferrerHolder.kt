package app.modules.registry

/**
 * The install referrer connection of the device-info module. The Play install referrer library is
 * reached by reflection, so the app still runs where it is missing.
 */
class InstallReferrerHolder {
  @Volatile var referrerClient: Any? = null
  @Volatile var stateListener: Any? = null
  /** The last setup response code, or -1 before the connection answered. */
  @Volatile var responseCode = -1
  @Volatile var installReferrer: String? = null

  companion object {
    /**
     * Looked up on every access; throws ClassNotFoundException when the library is not packaged,
     * so callers must catch it.
     */
    val referrerClientClass: Class<*>
      get() = Class.forName("com.android.installreferrer.api.InstallReferrerClient")
    val stateListenerClass: Class<*>
      get() = Class.forName("com.android.installreferrer.api.InstallReferrerStateListener")
  }
}
