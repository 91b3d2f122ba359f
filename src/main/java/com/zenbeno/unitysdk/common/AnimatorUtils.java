/*
 * Builds PropertyValuesHolder objects that animate a view's scaleX, scaleY or alpha from one float
 * to another, and several holders can be combined in one animator. The property names are strings,
 * which the framework resolves to setters by name at runtime.
 */
package com.zenbeno.unitysdk.common;

import android.animation.PropertyValuesHolder;

/**
 * Property holders for view animations.
 */
public class AnimatorUtils {
    public static PropertyValuesHolder scaleX(float from, float to) {
        return PropertyValuesHolder.ofFloat("scaleX", from, to);
    }

    public static PropertyValuesHolder scaleY(float from, float to) {
        return PropertyValuesHolder.ofFloat("scaleY", from, to);
    }

    public static PropertyValuesHolder alpha(float from, float to) {
        return PropertyValuesHolder.ofFloat("alpha", from, to);
    }
}
