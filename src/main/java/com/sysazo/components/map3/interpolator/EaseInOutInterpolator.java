/*
 * Turns elapsed time within a duration into an ease-in-out progress value by calling
 * Easing.easeInOut with fixed arguments 0 and 1.
 */
package com.sysazo.components.map3.interpolator;

import com.sysazo.components.map3.animation.factory.Easing;

public class EaseInOutInterpolator implements Interpolator {

    @Override
    public double interpolate(float time, float duration) {
        return Easing.easeInOut(time, 0, 1, duration);
    }
}
