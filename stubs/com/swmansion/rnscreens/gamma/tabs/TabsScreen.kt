// Stand-in for react-native-screens' tab screen: the icon its tab shows.
package com.swmansion.rnscreens.gamma.tabs

import android.graphics.drawable.Drawable

class TabsScreen {
  var icon: Drawable? = null
}
