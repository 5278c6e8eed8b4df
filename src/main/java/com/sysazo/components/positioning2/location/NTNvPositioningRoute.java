/*
 * Holds one native route pointer and frees it at most once. deleteRoute resets the field to 0, so
 * an explicit delete followed by finalize does not delete twice.
 */
package com.sysazo.components.positioning2.location;

/**
 * Positioningが生成するルート
 */
public class NTNvPositioningRoute {

    /** ルートのポインタを格納 */
    private long routePointer;

    /**
     * コンストラクタ
     */
    public NTNvPositioningRoute() {
    }

    /**
     * ルートの削除
     */
    void deleteRoute() {
        // A value of 0 means no route is held, and this guard makes repeated calls do nothing.
        if (routePointer != 0) {
            ndkDeleteRoute(routePointer);
            routePointer = 0;
        }
    }

    /**
     * ルートの取得
     */
    long getRoute() {
        return routePointer;
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native route if the caller never called deleteRoute.
        deleteRoute();
        super.finalize();
    }

    /**
     * ルートの複製
     *
     * @param route 複製したいルートのポインタ
     * @return 新たに生成したルートのポインタ
     */
    private native long ndkCloneRoute(long route);

    /**
     * ルートの削除
     */
    private native void ndkDeleteRoute(long route);
}
