/*
 * Animates a total offset (x, y) but reports only the change since the previous step, so a
 * listener that sums every pair ends at the total.
 */
package com.sysazo.components.map3.animation;

public class FloatAnimation extends Animation2 {

    public interface Listener {
        void onUpdate(float dx, float dy);
    }

    private float movedX = 0;
    private float movedY = 0;
    private float totalX;
    private float totalY;

    private Listener listener;

    public FloatAnimation(float x, float y) {
        totalX = x;
        totalY = y;
    }

    public void setListener(Listener l) {
        listener = l;
    }


    @Override
    public boolean step(long diff) {
        float cx;
        float cy;
        boolean done = false;
        // The last step reports whatever remains, so rounding in earlier steps cannot leave the
        // sum short. Example with the plain diff / duration fraction, total x 100 and duration
        // 1000: diff 250 gives 25, diff 500 gives 25 more, and diff 1000 gives the remaining 50.
        if (diff >= duration) {
            cx = totalX - movedX;
            cy = totalY - movedY;
            done = true;
        } else {
            double delta;
            if (null != interpolator) {
                delta = interpolator.interpolate(diff, duration);
            } else {
                delta = (double) diff / duration;
            }

            // only the change since the previous step is reported
            cx = (float) (totalX * delta - movedX);
            cy = (float) (totalY * delta - movedY);
        }

        if (null != listener) {
            listener.onUpdate(cx, cy);
        }
        movedX += cx;
        movedY += cy;

        return done;
    }
}
