/*
 * Supplies the native modules and view managers of a React Native package, where the kind given at
 * construction picks which ones. Each call creates fresh instances for the given context. Kinds 2
 * and 11 contribute only a view manager, with no native modules. Any kind outside 0 to 11,
 * negatives included, yields the Apple authentication module.
 */
package app.modules.registry

import ai.rentefen.haptics.HapticsModule
import ai.rentefen.widgets.bridge.WidgetBridgeModule

import android.util.Log

import com.BV.LinearGradient.LinearGradientManager
import com.RNAppleAuthentication.AppleAuthenticationAndroidModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.gantix.JailMonkey.JailMonkeyModule
import com.learnium.RNDeviceInfo.RNDeviceModule
import com.oblador.keychain.KeychainModule
import com.reactnativecommunity.slider.ReactSliderManager
import com.rnbiometrics.ReactNativeBiometrics

import io.invertase.firebase.analytics.ReactNativeFirebaseAnalyticsModule
import io.invertase.firebase.app.ReactNativeFirebaseAppModule
import io.invertase.firebase.crashlytics.ReactNativeFirebaseCrashlyticsModule
import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingModule
import io.invertase.firebase.utils.ReactNativeFirebaseUtilsModule

class ModulePackage(val kind: Int) : ReactPackage {

  override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> = when (kind) {
    0 -> arrayListOf(RNDeviceModule(context))
    // A daemon thread runs the warm-up task, so it does not keep the process alive.
    1 -> KeychainModule(context).also { module ->
      // Warm up the keychain module on a background daemon thread.
      Thread(SingleTargetTask.create(4, module), "keychain-warming-up")
        .apply { isDaemon = true }
        .start()
    }.let { listOf(it) }
    2 -> emptyList()
    3 -> listOf(HapticsModule(context))
    4 -> arrayListOf(JailMonkeyModule(context, false))
    5 -> arrayListOf(ReactNativeBiometrics(context))
    6 -> listOf(WidgetBridgeModule(context))
    7 -> arrayListOf(ReactNativeFirebaseAnalyticsModule(context))
    8 -> {
      // Cache the application context once, before the Firebase app modules are created.
      if (android.support.v4.media.session.a_2.b == null) {
        // This application context exists only inside the if block; the modules below still
        // receive the ReactApplicationContext.
        val context = context.getApplicationContext()
        Log.d("ReactNativeFirebaseApp", "received application context.")
        android.support.v4.media.session.a_2.b = context
      }

      arrayListOf(
        ReactNativeFirebaseAppModule(context),
        ReactNativeFirebaseUtilsModule(context),
      )
    }
    9 -> arrayListOf(ReactNativeFirebaseMessagingModule(context))
    10 -> arrayListOf(ReactNativeFirebaseCrashlyticsModule(context))
    11 -> emptyList()
    else -> arrayListOf(AppleAuthenticationAndroidModule(context))
  }

  /**
   * Only kinds 2 and 11 return a view manager; every other kind returns an empty list.
   */
  override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> = when (kind) {
    0 -> emptyList()
    1 -> emptyList()
    2 -> listOf(ReactSliderManager())
    3 -> emptyList()
    4 -> emptyList()
    5 -> emptyList()
    6 -> emptyList()
    7 -> emptyList()
    8 -> emptyList()
    9 -> emptyList()
    10 -> emptyList()
    11 -> listOf(LinearGradientManager())
    else -> emptyList()
  }
}
