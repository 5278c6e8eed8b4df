/*
 * Shares one network request queue among several users by reference counting: each acquire adds a
 * reference and creates the queue on the first one, add forwards requests while a queue exists,
 * and each release cancels by the caller's object, then stops and drops the queue once the count
 * returns to zero.
 */
package com.sysazo.components.routesearch.search;

import android.content.Context;

import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.internal.network.request.NetworkRequestQueue;

public class RequestManager {

    private static final String tag = TimedRequest.class.getSimpleName();

    private static RequestManager instance = null;

    static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private int refCount = 0;

    private NetworkRequestQueue network;

    private RequestManager() {
    }

    synchronized void acquire(Context context) {
        if (refCount == 0) {
            network = new NetworkRequestQueue(context);
        }
        ++refCount;
    }

    /**
     * Requests added while no queue is held are silently dropped.
     */
    void add(NetworkRequest<?> request) {
        if (network != null) {
            network.add(request);
        }
    }

    synchronized void release(Object obj) {
        // Releases beyond the number of acquires are ignored, so the count never goes negative and
        // a null queue is never touched.
        if (refCount <= 0) {
            return;
        }
        --refCount;
        // Cancels by obj on every release, even when other holders keep the queue alive.
        network.cancelAll(obj);
        if (refCount == 0) {
            network.stop();
            network = null;
        }
    }

}
