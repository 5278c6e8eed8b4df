/*
 * Walking form of the route summary. The constructor sets the transport to the walk code, and its
 * identifiers treat two walk routes as the same when their priorities match.
 */
package com.sysazo.components.routesearch.route;

import android.annotation.SuppressLint;

import com.sysazo.components.routesearch.search.TransportType;

/**
 * 徒歩ルートの要約情報を表すオブジェクト。
 */
@SuppressLint("ParcelCreator")
public final class NTWalkRouteSummary extends NTRouteSummary {
    private static final String TAG = NTWalkRouteSummary.class.getSimpleName();

    public static final class WalkIdentifier extends RouteSearchIdentifier {
        private WalkIdentifier(int priority) {
            super(priority);
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // A PublicTransIdentifier with an equal priority fails this instanceof check, so a
            // walk identifier never equals a transit one.
            if (!(o instanceof WalkIdentifier)) {
                return false;
            }
            final WalkIdentifier that = (WalkIdentifier) o;
            if (mPriority != that.mPriority) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the same formula as the public-transport identifier, e.g. priority 0 gives 527,
            // so the two kinds can share hashes while staying unequal.
            int result = 17;
            result = 31 * result + mPriority;
            return result;
        }
    }

    /**
     * コンストラクタ
     *
     * @param from 情報の生成元
     */
    public NTWalkRouteSummary(CreateFrom from) {
        super(from);
        mTransport = TransportType.WALK.getCode();
    }

    @Override
    public WalkIdentifier getIdentifier() {
        // Captures the current priority in a new object on each call.
        return new WalkIdentifier(mPriority);
    }
}
