/*
 * Static builders that turn an AnimationConfig plus start and end values into an animation. Each
 * one sets the duration, a new interpolator from the config, the value listener and the
 * camera-state listener, then returns the animation without starting it. The angle builder also
 * rewrites its endpoints so that the rotation takes the shorter way round the circle.
 */
package com.sysazo.components.map3.animation.factory;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.animation.AnimationConfig;
import com.sysazo.components.map3.animation.DoubleAnimation;
import com.sysazo.components.map3.animation.FloatAnimation;
import com.sysazo.components.map3.animation.LocationAnimation;
import com.sysazo.components.map3.animation.PointAnimation;

public class AnimationFactory {
    //位置変更
    public static LocationAnimation createLocationAnimation(
            NTGeoLocation start,
            NTGeoLocation end,
            AnimationConfig config,
            LocationAnimation.LocationListener2 listener,
            MapControllerWrapper.CameraStateListener listener2
    ){
        LocationAnimation locationAnimation = new LocationAnimation(start,end);
        locationAnimation.setDuration(config.getDuration());
        locationAnimation.setInterpolator(config.createInterpolator());
        // The two setListener calls are overloads: the first sets the subclass's own value
        // listener, and the second sets the CameraStateListener held in Animation2, so both remain
        // set.
        locationAnimation.setListener(listener);
        locationAnimation.setListener(listener2);
        return locationAnimation;
    }
    //xy変更
    public static FloatAnimation createFloatAnimation(
            float x,
            float y,
            AnimationConfig config,
            FloatAnimation.Listener listener,
            MapControllerWrapper.CameraStateListener listener2
    ){
        FloatAnimation floatAnimation = new FloatAnimation(x,y);
        floatAnimation.setDuration(config.getDuration());
        floatAnimation.setInterpolator(config.createInterpolator());
        floatAnimation.setListener(listener);
        floatAnimation.setListener(listener2);
        return floatAnimation;
    }

    //ポイント変更
    public static PointAnimation createPointAnimation(
            PointF start,
            PointF end,
            AnimationConfig config,
            PointAnimation.Listener listener,
            MapControllerWrapper.CameraStateListener listener2
    ){
        PointAnimation pointAnimation = new PointAnimation(start,end);
        pointAnimation.setDuration(config.getDuration());
        pointAnimation.setInterpolator(config.createInterpolator());
        pointAnimation.setListener(listener);
        pointAnimation.setListener(listener2);
        return pointAnimation;
    }

    //向き変更
    public static DoubleAnimation createAngleAnimation(
            float start,
            float end,
            AnimationConfig config,
            DoubleAnimation.Listener listener,
            MapControllerWrapper.CameraStateListener listener2
    ){
        // In Java, % keeps the sign of the left operand, so a negative angle stays negative;
        // adding 360 moves it into [0, 360). Example: -30 % 360 is -30, which becomes 330.
        start %= 360.0f;
        if (start < 0.0f) start += 360.0f;

        end %= 360.0f;
        if (end < 0.0f) end += 360.0f;

        // When the endpoints are 180 degrees or more apart, end is shifted by 360 toward start so
        // the sweep is at most 180 degrees. Example: start 350, end 10 gives end 370, a 20-degree
        // turn; start 10, end 350 gives end -10. The listener can therefore receive values outside
        // [0, 360).
        if (Math.abs(start - end) >= 180.0f) {
            if (start > end) {
                end += 360.0f;
            } else {
                end -= 360.0f;
            }
        }
        DoubleAnimation doubleAnimation = new DoubleAnimation(start,end);
        doubleAnimation.setDuration(config.getDuration());
        doubleAnimation.setInterpolator(config.createInterpolator());
        doubleAnimation.setListener(listener);
        doubleAnimation.setListener(listener2);
        return doubleAnimation;
    }

    //Zoom変更
    public static DoubleAnimation createValueAnimation(
            float start,
            float end,
            AnimationConfig config,
            DoubleAnimation.Listener listener,
            MapControllerWrapper.CameraStateListener listener2
    ){
        // Unlike the angle builder, this one applies no wrapping, so start and end are used
        // exactly as given.
        DoubleAnimation scale = new DoubleAnimation(start,end);
        scale.setDuration(config.getDuration());
        scale.setInterpolator(config.createInterpolator());
        scale.setListener(listener);
        scale.setListener(listener2);
        return scale;
    }
}
