// Stand-in for react-native-screens' tab image loading (R8-named): hands a loaded icon to its tab.
package com.swmansion.rnscreens.gamma.tabs.image

import com.swmansion.rnscreens.gamma.tabs.TabsScreen
import android.graphics.drawable.Drawable

fun a(screen: TabsScreen, icon: Drawable) {
  screen.icon = icon
}
