/*
 * Answers whether a screen rectangle is still free and, if so, claims it in the same synchronized
 * call, so a test and its reservation cannot interleave with another caller's. clear and destroy
 * both empty the shared registry for a fresh pass.
 */
package com.sysazo.components.map3.render.ndk;

import com.sysazo.components.map3.support.RectRegistry;

/**
 * 表示領域の重なりを判定するリデューサ.<br>
 * 空いている領域を問い合わせると、その領域を使用済みとして登録する.
 */
public class NTNvPolygonReductor {

    private final RectRegistry mRegistry = new RectRegistry(256);

    public NTNvPolygonReductor() {
    }

    /**
     * 指定領域が空いているか判定し、空いていれば使用済みとして登録する.
     *
     * @return 空いていればtrue
     */
    public synchronized boolean isSpace(float left, float top, float right, float bottom) {
        return mRegistry.tryAdd(left, top, right, bottom);
    }

    public synchronized void clear() {
        mRegistry.clear();
    }

    public synchronized void destroy() {
        mRegistry.clear();
    }
}
