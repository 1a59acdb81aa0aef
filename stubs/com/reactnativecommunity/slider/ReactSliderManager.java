package com.reactnativecommunity.slider;

import android.view.View;
import com.facebook.react.uimanager.ViewManager;

/** Stand-in for @react-native-community/slider's view manager: the view manager of the JS component RNCSlider. */
public class ReactSliderManager extends ViewManager<View, Object> {
    @Override
    public String getName() {
        return "RNCSlider";
    }
}
