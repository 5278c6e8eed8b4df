/*
 * Bicycle-mode route summary: construction marks the transport as bicycle, and a search is
 * identified by its priority alone through a freshly built BicycleSearchIdentifier.
 */
package com.sysazo.components.routesearch.route;

import android.annotation.SuppressLint;

import com.sysazo.components.routesearch.search.TransportType;

@SuppressLint("ParcelCreator")
public final class NTBicycleRouteSummary extends NTRouteSummary {

    private static final String TAG = NTBicycleRouteSummary.class.getSimpleName();

    public NTBicycleRouteSummary(CreateFrom mapType) {
        super(mapType);
        mTransport = TransportType.BICYCLE.getCode();
    }

    @Override
    public BicycleSearchIdentifier getIdentifier() {
        // A new identifier is built on each call, so callers must compare results with equals
        // rather than ==.
        return new BicycleSearchIdentifier(mPriority);
    }

    public static final class BicycleSearchIdentifier extends RouteSearchIdentifier {
        private BicycleSearchIdentifier(int priority) {
            super(priority);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BicycleSearchIdentifier)) return false;
            BicycleSearchIdentifier other = (BicycleSearchIdentifier) o;
            if (mPriority != other.mPriority) return false;
            return true;
        }

        @Override
        public int hashCode() {
            int hash = 17;
            // Matches equals by hashing priority only; priority 3 gives 17 * 31 + 3 = 530.
            hash = hash * 31 + mPriority;
            return hash;
        }
    }
}
