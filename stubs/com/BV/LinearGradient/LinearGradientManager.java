package com.BV.LinearGradient;

import android.view.View;
import com.facebook.react.uimanager.ViewManager;

/** Stand-in for react-native-linear-gradient's view manager: the view manager of the JS component BVLinearGradient. */
public class LinearGradientManager extends ViewManager<View, Object> {
    @Override
    public String getName() {
        return "BVLinearGradient";
    }
}
