/*
 * Keeps at most two route requests per instance: the head is sent to the network at once, the
 * second waits until the head ends. Requests are tagged with this queue and handed to the shared
 * RequestManager, held from construction until release. takeNextRequestId marks the head
 * dispatched or drops the waiting tail; onEndRequest removes the head, runs the completion task on
 * a new thread and starts the waiting request.
 */
package com.sysazo.components.routesearch.search;

import android.content.Context;

import com.sysazo.components.common.internal.network.request.NetworkRequest;

import java.util.ArrayDeque;

public class RouteRequestQueue<T> implements NetworkRequest.EndRequestListener {

    private static final String tag = "i";

    private final ArrayDeque<NetworkRequest<T>> pending = new ArrayDeque<>();

    private final RequestManager manager;

    public RouteRequestQueue(Context context) {
        manager = RequestManager.getInstance();
        manager.acquire(context);
    }

    private void startRequest(NetworkRequest<T> request) {
        request.setEndRequestListener(this);
        request.setTag(this);
        manager.add(request);
    }

    private boolean canAccept() {
        // Example: an empty queue accepts; a single request accepts a second only after it was
        // marked dispatched; two requests reject any more.
        if (pending.size() >= 2) {
            return false;
        }
        TimedRequest<T> head = (TimedRequest<T>) pending.peek();
        return head == null || head.isDispatched();
    }

    public synchronized long takeNextRequestId() {
        TimedRequest<T> head = (TimedRequest<T>) pending.peekFirst();
        if (head == null) {
            return -1;
        } else if (!head.isDispatched()) {
            head.markDispatched();
            return head.getCreatedAt();
        }
        // With a dispatched head and a waiting tail, the tail is removed and its creation time
        // returned instead.
        if (pending.size() == 2) {
            TimedRequest tail = (TimedRequest) pending.removeLast();
            return tail.getCreatedAt();
        }
        return -1;
    }

    @Override
    public synchronized void onEndRequest(Runnable task) {
        NetworkRequest<T> done = pending.poll();
        if (done == null) {
            return;
        }
        new Thread(task).start();
        NetworkRequest<T> next = pending.peek();
        if (next != null) {
            startRequest(next);
        }
    }

    public synchronized boolean enqueue(NetworkRequest<T> request) {
        if (request == null) {
            return false;
        }

        if (!canAccept()) {
            return false;
        }

        pending.offer(request);

        if (pending.size() == 1) {
            startRequest(request);
        }

        return true;
    }

    public void release() {
        manager.release(this);
    }
}
