/*
 * Keeps a priority-ordered list of pending map requests and feeds it to a NetworkRequestQueue,
 * with at most four in flight. add() inserts a request by priority, rejects or trims low-priority
 * entries past the limit, then dispatches. Each finished request calls onEndRequest, which runs
 * its finish callback on a four-thread pool and dispatches the next. Cancellations of dropped
 * requests run on a single callback thread.
 */
package com.sysazo.components.map3.request;

import android.content.Context;

import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.internal.network.request.NetworkRequestQueue;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue implements NetworkRequest.EndRequestListener {

    private int activeCount = 0;
    private final NetworkRequestQueue delegate;
    private final ExecutorService requestExecutor;
    private final ExecutorService callbackExecutor;
    private LinkedList<MapRequest> pendingRequests;
    /**
     * Used only as the pending-list limit for MAIN, so that queue holds one request, while other
     * thread types hold twenty.
     */
    private final int maxActive = 1;
    private final int maxQueued = 20;
    private RequestThreadType threadType;
    private int queueLimit;

    public RequestQueue(Context context, RequestThreadType threadType) {
        this.threadType = threadType;
        this.delegate = new NetworkRequestQueue(context);
        this.requestExecutor = Executors.newFixedThreadPool(4);
        callbackExecutor = Executors.newSingleThreadExecutor();
        pendingRequests = new LinkedList<MapRequest>();
        if (threadType == RequestThreadType.MAIN) {
            queueLimit = maxActive;
        } else {
            queueLimit = maxQueued;
        }
    }

    private void dispatchNext() {
        // 同時に実行するリクエストは最大4件
        if (activeCount >= 4) {
            return;
        }
        if (pendingRequests.size() == 0) {
            return;
        }

        activeCount++;
        // The end listener is this queue, so completion frees a slot through onEndRequest.
        NetworkRequest next = (NetworkRequest) pendingRequests.pollFirst();
        next.setEndRequestListener(this);
        delegate.add(next);
    }

    private boolean enqueue(MapRequest mapRequest) {
        Priority priority = mapRequest.getMapRequestPriority();
        // FORCE goes to the front, even ahead of earlier FORCE requests.
        if (priority == Priority.FORCE || pendingRequests.size() == 0) {
            pendingRequests.addFirst(mapRequest);
        } else {
            MapRequest last = pendingRequests.getLast();
            int pLevel = priority.compareLevel(last.getMapRequestPriority());
            // A full queue refuses a request ranked below its last entry, and add() then cancels
            // it.
            if (pendingRequests.size() >= queueLimit && pLevel < 0) {
                return false;
            }
            for (int i = 0; i < pendingRequests.size(); ++i) {
                // Inserts before the first entry of equal or lower priority, so newer requests
                // precede older ones of the same level. For example, adding NORMAL to [HIGH,
                // NORMAL, LOW] gives [HIGH, new NORMAL, NORMAL, LOW].
                if (priority.compareLevel(pendingRequests.get(i).getMapRequestPriority()) >= 0) {
                    pendingRequests.add(i, mapRequest);
                    return true;
                }
            }
            pendingRequests.addLast(mapRequest);
        }

        return true;
    }

    /**
     * Resets only the delegate; the pending list and the active count stay as they are.
     */
    public void reset() {
        delegate.reset();
    }

    public synchronized void add(MapRequest mapRequest) {
        if (!enqueue(mapRequest)) {
            mapRequest.cancel();
            return;
        }

        // Drops entries from the tail until the list is within the limit, but stops at a FORCE
        // entry, so FORCE requests can leave the list above the limit.
        while (pendingRequests.size() > queueLimit) {
            MapRequest last = pendingRequests.getLast();
            if (last.getMapRequestPriority() == Priority.FORCE) {
                break;
            }
            cancelAsync(last);
            pendingRequests.remove(last);
        }

        dispatchNext();
    }

    public synchronized void cancelByTag(Object tag) {
        Iterator<MapRequest> iterator = pendingRequests.iterator();
        while (iterator.hasNext()) {
            MapRequest r = iterator.next();
            if (r.getTag().equals(tag)) {
                cancelAsync(r);
                iterator.remove();
            }
        }

        delegate.cancelAll(tag);
        // After cancelling, the active count is set to zero, so up to four new requests can be
        // dispatched.
        activeCount = 0;
    }

    @Override
    public synchronized void onEndRequest(Runnable finishRunnable) {
        activeCount--;
        // Finish callbacks run later on the four-thread pool rather than under this lock.
        requestExecutor.execute(finishRunnable);
        dispatchNext();
    }

    public synchronized void cancelAsync(final MapRequest req) {
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                req.cancel();
            }
        });
    }

}
