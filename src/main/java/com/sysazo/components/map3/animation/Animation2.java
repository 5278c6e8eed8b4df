/*
 * Base logic for a timed animation. start records the start time and calls the camera-state
 * listener's onStart. update turns an absolute time into time elapsed past the delay and passes it
 * to the subclass's step. A true result from step, or a call to finish, sets finished and fires
 * onFinish. Both update and finish are synchronized and check finished first, so onFinish fires at
 * most once per run.
 */
package com.sysazo.components.map3.animation;

import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.interpolator.Interpolator;
import com.sysazo.components.map3.interpolator.LinearInterpolator;

/**
 * アニメーション用の抽象クラス
 */
abstract public class Animation2 {

    /**
     * Stays -1 until start is called; update subtracts it from the time it is given, so both times
     * must come from the same clock.
     */
    long startTime = -1;
    long duration = 0;
    long delay;
    AnimationType type = AnimationType.DEFAULT;
    Interpolator interpolator = new LinearInterpolator();
    private MapControllerWrapper.CameraStateListener listener;
    boolean finished = false;

    public AnimationType getType() {
        return type;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setListener(MapControllerWrapper.CameraStateListener listener) {
        this.listener = listener;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setType(AnimationType type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        // Negative durations become 0, and every subclass shown then completes on its first step,
        // since diff is never negative there.
        this.duration = duration < 0 ? 0 : duration;
    }

    public synchronized void start(long time) {
        finished = false;
        startTime = time;
        if (null != listener) {
            listener.onStart();
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public final synchronized void finish() {
        if (!finished) {
            finished = true;
            if (null != listener) {
                listener.onFinish();
            }
        }
    }

    public final synchronized void update(long time) {
        if (finished) return;

        long diff = time - startTime - delay;
        if (diff < 0) return;

        if (step(diff)) {
            finished = true;
            if (null != listener) {
                listener.onFinish();
            }
        }
    }

    /**
     * A single step of the animation.
     *
     * @returns true if the animation is finished, false otherwise
     */
    abstract public boolean step(long diff);
}
