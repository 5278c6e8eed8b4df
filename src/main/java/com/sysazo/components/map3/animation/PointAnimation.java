/*
 * Animates a PointF from a start point to an end point and gives the listener a new PointF on each
 * step.
 */
package com.sysazo.components.map3.animation;

import android.graphics.PointF;

public class PointAnimation extends Animation2 {

    public interface Listener {
        void onUpdate(PointF position);
    }

    private PointF from;
    private PointF to;

    private Listener listener;

    /**
     * Only the x and y values are read here, so later changes to the caller's PointF objects do
     * not affect this animation.
     */
    public PointAnimation(PointF from, PointF to) {
        this.from = new PointF(from.x, from.y);
        this.to = new PointF(to.x, to.y);
    }

    public void setListener(Listener l) {
        listener = l;
    }

    @Override
    public boolean step(long diff) {
        PointF c = new PointF();
        boolean done = false;
        if (diff >= duration) {
            c.set(to);
            done = true;
        } else {
            double delta;
            if (null != interpolator) {
                delta = interpolator.interpolate(diff, duration);
                c.x = ((to.x - from.x) * (float) delta) + from.x;
                c.y = ((to.y - from.y) * (float) delta) + from.y;
            } else {
                // Without an interpolator the product is computed before it is divided by
                // duration. Example: from.x 0, to.x 200, diff 300, duration 1000 gives 200 * 300 /
                // 1000 = 60.
                c.x = ((to.x - from.x) * diff / duration) + from.x;
                c.y = ((to.y - from.y) * diff / duration) + from.y;
            }
        }

        if (null != listener) {
            listener.onUpdate(c);
        }

        return done;
    }
}
