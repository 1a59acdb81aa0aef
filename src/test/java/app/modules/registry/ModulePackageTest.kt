/*
 * Checks which native modules and view managers ModulePackage creates for each integer kind from
 * -1 to 12, comparing module names against a Robolectric application context. A second test checks
 * two side effects of creation: the keychain module's warm-up thread, and the static field a_2.b,
 * which kind 8 sets only while it is null.
 */
package app.modules.registry

import ai.rentefen.haptics.HapticsModule
import ai.rentefen.widgets.bridge.WidgetBridgeModule
import android.support.v4.media.session.a_2
import com.facebook.react.bridge.ReactApplicationContext
import com.oblador.keychain.KeychainModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModulePackageTest {
  /**
   * One React context serves every package in a test, so the identity check against
   * context.applicationContext compares the same object.
   */
  private val context = ReactApplicationContext(RuntimeEnvironment.getApplication())

  @Test
  fun eachKindCreatesItsModulesAndViewManagers() {
    val modules = (-1..12).associateWith { kind -> ModulePackage(kind).createNativeModules(context).map { it.name } }
    val expected = mapOf(
      0 to listOf("RNDeviceInfo"), 1 to listOf("RNKeychainManager"), 2 to emptyList(), 3 to listOf(HapticsModule.NAME),
      4 to listOf("JailMonkey"), 5 to listOf("ReactNativeBiometrics"), 7 to listOf("RNFBAnalyticsModule"),
      8 to listOf("RNFBAppModule", "RNFBUtilsModule"), 9 to listOf("RNFBMessagingModule"),
      10 to listOf("RNFBCrashlyticsModule"), 11 to emptyList(),
      -1 to listOf("RNAppleAuthModuleAndroid"), 12 to listOf("RNAppleAuthModuleAndroid"),
    )
    // Kind 6 is removed from the name comparison and checked by type on the next line instead; -1
    // and 12 both give the Apple auth module.
    assertEquals(expected, modules - 6)
    assertTrue(ModulePackage(6).createNativeModules(context).single() is WidgetBridgeModule)

    val managers = (-1..12).associateWith { kind -> ModulePackage(kind).createViewManagers(context).map { it.name } }
    // Only kinds 2 and 11 make view managers, and filtering out empty lists lets this one map
    // state that every other kind makes none.
    assertEquals(mapOf(2 to listOf("RNCSlider"), 11 to listOf("BVLinearGradient")), managers.filterValues { it.isNotEmpty() })
  }

  @Test
  fun keychainWarmsUpOnADaemonThreadAndFirebaseCachesTheFirstContext() {
    val keychain = ModulePackage(1).createNativeModules(context).single() as KeychainModule
    val deadline = System.currentTimeMillis() + 5000
    // The warm-up runs on its own thread, so this polls every 10 ms for up to 5 seconds until
    // warmedUpOn is set.
    while (keychain.warmedUpOn == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
    assertEquals("keychain-warming-up", keychain.warmedUpOn.name)
    assertTrue(keychain.warmedUpOn.isDaemon)

    // Clearing a_2.b first keeps the check independent of earlier tests; the second creation, with
    // a preset value, shows that an existing value is not overwritten.
    a_2.b = null
    ModulePackage(8).createNativeModules(context)
    assertSame(context.applicationContext, a_2.b)
    val first = android.content.ContextWrapper(context)
    a_2.b = first
    ModulePackage(8).createNativeModules(context)
    assertSame("the first context stays", first, a_2.b)
  }
}
