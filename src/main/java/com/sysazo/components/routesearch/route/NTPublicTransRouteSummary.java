/*
 * Public-transport form of the route summary. The constructor records the creation source and sets
 * the transport code, and its identifiers treat routes as the same when their priorities match.
 */
package com.sysazo.components.routesearch.route;

import android.annotation.SuppressLint;

import com.sysazo.components.routesearch.search.TransportType;

/**
 * 公共交通ルートの要約情報を表すオブジェクト。
 */
@SuppressLint("ParcelCreator")
public final class NTPublicTransRouteSummary extends NTRouteSummary {
    private static final String TAG = NTPublicTransRouteSummary.class.getSimpleName();

    public static final class PublicTransIdentifier extends RouteSearchIdentifier {
        private PublicTransIdentifier(int priority) {
            super(priority);
        }


        /**
         * Equality needs both the same subclass and the same priority, so a WalkIdentifier with an
         * equal priority fails the instanceof check.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PublicTransIdentifier)) {
                return false;
            }
            final PublicTransIdentifier that = (PublicTransIdentifier) o;
            if (mPriority != that.mPriority) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Computes 17*31 + priority, e.g. priority 2 gives 529, so equal identifiers always
            // share a hash.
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
    public NTPublicTransRouteSummary(CreateFrom from) {
        super(from);
        // Runs after the field initializer has set EMPTY, so it replaces that value with the
        // public-transport code.
        mTransport = TransportType.PUBLIC_TRANSPORT.getCode();
    }

    @Override
    public PublicTransIdentifier getIdentifier() {
        // Each call makes a new identifier holding the priority at that moment; a later
        // setPriority does not change identifiers already returned.
        return new PublicTransIdentifier(mPriority);
    }
}
