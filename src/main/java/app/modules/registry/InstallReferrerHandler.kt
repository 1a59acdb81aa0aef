package app.modules.registry

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * Answers the calls made on a reflection proxy of the install referrer library; kind 0 is the
 * connection state listener of holder, which reads the referrer once connected and then ends the
 * connection.
 */
class InstallReferrerHandler(val kind: Int, val holder: InstallReferrerHolder) : InvocationHandler {

  /**
   * equals, hashCode and toString are answered here so the proxy behaves in collections and logs.
   * Every other method gets null, which is fine only for void callbacks.
   */
  override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? =
    when (method.name) {
      "onInstallReferrerSetupFinished" -> setupFinished(args!![0] as Int)
      "equals" -> proxy === args?.get(0)
      "hashCode" -> System.identityHashCode(proxy)
      "toString" -> "InstallReferrerHandler($kind)"
      // onInstallReferrerServiceDisconnected: nothing to do until the next connection.
      else -> null
    }

  private fun setupFinished(responseCode: Int) {
    // Recorded before the client check, so the code is kept even when no client is held.
    holder.responseCode = responseCode
    val client = holder.referrerClient ?: return
    try {
      // The referrer is read only on OK; in both cases the connection is then ended.
      if (responseCode == RESPONSE_OK) {
        val details = client.javaClass.getMethod("getInstallReferrer").invoke(client)
        holder.installReferrer = details.javaClass.getMethod("getInstallReferrer").invoke(details) as String?
      }
      client.javaClass.getMethod("endConnection").invoke(client)
    } catch (e: Exception) {
      // Reflection failures are printed, not thrown; installReferrer then stays null.
      System.err.println("RNInstallReferrerClient exception. getInstallReferrer will be unavailable: " + e.message)
    }
  }

  companion object {
    /**
     * 0 is the library's OK response code.
     */
    private const val RESPONSE_OK = 0
  }
}
