package com.daimajia.slider.library.Indicators;

/**
 * Small working replacement for the daimajia slider's page dots: whether they show.
 */
public class PagerIndicator {

    public enum IndicatorVisibility {
        Visible,
        Invisible
    }
}
