/*
 * Turns elapsed time within a duration into an ease-in progress value by calling Easing.easeIn
 * with fixed arguments 0.0 and 1.0.
 */
package com.sysazo.components.map3.interpolator;

import com.sysazo.components.map3.animation.factory.Easing;

public class EaseInInterpolator implements Interpolator {

    @Override
    public double interpolate(float time, float duration) {
        return Easing.easeIn(time, 0.0, 1.0, duration);
    }
}
