/*
 * Interpolates one double between from and to and pushes each value to its own Listener, which is
 * separate from the camera-state listener kept by Animation2.
 */
package com.sysazo.components.map3.animation;

public class DoubleAnimation extends Animation2 {
    private double from;
    private double to;

    private Listener listener;

    public DoubleAnimation(double from, double to) {
        this.from = from;
        this.to = to;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    @Override
    public boolean step(long diff) {
        double v = 0;
        boolean done = false;
        // At or past the duration it snaps to to, so it lands exactly on the end value and
        // duration 0 never reaches the division below.
        if (diff >= duration) {
            v = to;
            done = true;
        } else {
            if (null != interpolator) {
                double delta = interpolator.interpolate(diff, duration);
                v = (to - from) * delta + from;
            } else {
                v = this.from + ((this.to - this.from) * diff / this.duration);
            }
        }

        if (null != listener) {
            listener.onUpdate(v);
        }

        return done;
    }

    public interface Listener {
        void onUpdate(double value);
    }
}
