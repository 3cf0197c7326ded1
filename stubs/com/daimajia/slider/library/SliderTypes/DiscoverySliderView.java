package com.daimajia.slider.library.SliderTypes;

import android.content.Context;

import slider.BaseSliderView;

/**
 * Small working replacement for the daimajia slider's picture page, on the app's slider page.
 */
public class DiscoverySliderView extends BaseSliderView {

    public DiscoverySliderView(Context context) {
        super(context);
    }
}
