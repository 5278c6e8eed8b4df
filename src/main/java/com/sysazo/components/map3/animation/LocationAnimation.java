/*
 * Moves a geographic position between two endpoints by blending latitude and longitude linearly,
 * and gives the listener an NTGeoLocation for each step.
 */
package com.sysazo.components.map3.animation;

import com.sysazo.components.common.location.NTGeoLocation;

public class LocationAnimation extends Animation2 {

    private NTGeoLocation from;
    private NTGeoLocation to;

    private LocationListener2 listener;

    public LocationAnimation(NTGeoLocation from, NTGeoLocation to) {
        this.from = new NTGeoLocation(from);
        this.to = new NTGeoLocation(to);
    }

    public void setListener(LocationListener2 l) {
        listener = l;
    }

    @Override
    public boolean step(long diff) {
        // A new object is created on every step, so the value a listener receives is not
        // overwritten by later steps.
        NTGeoLocation c = new NTGeoLocation();

        boolean done = false;
        if (diff >= duration) {
            c.set(to);
            done = true;
        } else {
            double delta;
            if (null != interpolator) {
                delta = interpolator.interpolate(diff, duration);
            } else {
                delta = (double) diff / duration;
            }

            // Both coordinates use the same progress fraction. Example: from (35, 139) to (36,
            // 140) at fraction 0.5 gives (35.5, 139.5).
            c.set(from.getLatitude() + (to.getLatitude() - from.getLatitude()) * delta,
                    from.getLongitude() + (to.getLongitude() - from.getLongitude()) * delta);
        }

        if (null != listener) {
            listener.onUpdate(c);
        }
        return done;
    }

    public interface LocationListener2 {
        public void onUpdate(NTGeoLocation l);
    }
}
