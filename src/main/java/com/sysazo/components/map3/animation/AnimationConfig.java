/*
 * Stores an animation's duration and easing choice, and turns that choice into a new interpolator
 * object on each request.
 */
package com.sysazo.components.map3.animation;

import com.sysazo.components.map3.interpolator.EaseInInterpolator;
import com.sysazo.components.map3.interpolator.EaseInOutInterpolator;
import com.sysazo.components.map3.interpolator.EaseOutInterpolator;
import com.sysazo.components.map3.interpolator.Interpolator;
import com.sysazo.components.map3.interpolator.LinearInterpolator;

/**
 * アニメーション用の設定クラス
 */
public class AnimationConfig {
    private long duration = 0;
    private InterpolatorType interpolatorType = InterpolatorType.LINEAR;

    /**
     * Values are stored without checks; a null type would make the switch in createInterpolator
     * throw a NullPointerException.
     */
    public AnimationConfig(long duration, InterpolatorType interpolatorType) {
        this.duration = duration;
        this.interpolatorType = interpolatorType;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Returns a fresh instance on every call, so separate callers never share one interpolator
     * object.
     */
    public Interpolator createInterpolator(){
        switch (interpolatorType){
            case LINEAR:
                return new LinearInterpolator();
            case EASE_IN:
                return new EaseInInterpolator();
            case EASE_OUT:
                return new EaseOutInterpolator();
            case IN_OUT:
                return new EaseInOutInterpolator();
            // Reached only by a constant not matched above, which then falls back to linear
            // easing.
            default:
                return new LinearInterpolator();
        }
    }

    public static enum InterpolatorType {
        LINEAR,
        EASE_IN,
        EASE_OUT,
        IN_OUT,
    }
}
