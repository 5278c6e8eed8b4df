/*
 * Holds keyed coordinates natively and renders them once per painter selector in a list. During
 * rendering, native code asks Java for each key's painter through ndkCallbackChangeKey. A
 * replacement selector list is only staged by setRoutePaintSelectorList or destroy. The next
 * render, which runs with a GL instance, disposes the old list's painters and adopts the staged
 * list. mCurrentSelector is set only while a render pass runs, and it is what the callback reads.
 * The synchronized methods keep a list swap from interleaving with a frame.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.overlay.PainterCache;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * キー付きの座標群のコンテナ。
 * 描画時にはnativeからのコールバックでキーに対応するpainterのポインタを返す。
 */
public class NTNvLocationsKeyRoute extends NTNvRoute {

    /**
     * Selector for the pass in progress. It is null outside render, which makes the callback
     * return 0.
     */
    private PainterCache mCurrentSelector;

    private List<PainterCache> mSelectorList;
    /**
     * Staged list, adopted by the next render call. The lists are compared by reference, so
     * passing the same list object again causes no dispose.
     */
    private List<PainterCache> mNextSelectorList;

    public NTNvLocationsKeyRoute(List<PainterCache> selectorList) {
        super(ndkCreate());
        // Callback設定
        ndkSetCallbackMethod(getNative());
        mNextSelectorList = selectorList;
    }

    private static native long ndkCreate();

    private native boolean ndkSetCallbackMethod(long thiz);

    private native boolean ndkClearLocation(long thiz);

    private native boolean ndkAddLocation(long thiz, int longitudeMillSec, int latitudeMillSec, int key);

    /**
     * キー付きで座標を追加する
     */
    public void addLocation(NTGeoLocation location, int key) {
        if (location == null) {
            return;
        }
        // Longitude is passed before latitude, and key is stored with the point for the callback.
        ndkAddLocation(getNative(), location.getLongitudeMillSec(), location.getLatitudeMillSec(), key);
    }

    public void clearLocation() {
        ndkClearLocation(getNative());
    }

    public synchronized void setRoutePaintSelectorList(List<PainterCache> list) {
        mNextSelectorList = list;
    }

    @Override
    public synchronized void destroy() {
        if (mNextSelectorList != null) {
            // Only the staged list is cleared. The next render then sees it differ from the active
            // list and disposes that list's painters with its GL instance.
            mNextSelectorList = null;
        }
    }

    public synchronized void dispose(GL11 gl) {
        if (mSelectorList == null) {
            return;
        }
        for (PainterCache selector : mSelectorList) {
            selector.destroyAll(gl);
        }
        // Setting this to null lets render adopt the staged list even when that list is itself
        // null.
        mSelectorList = null;
    }

    /**
     * キーセレクタのpaintを一括でアンロードする
     */
    public void onUnLoad() {
        // The field is read once into a local because this method is not synchronized, and render
        // or dispose may replace the field meanwhile.
        List<PainterCache> selectorList = mSelectorList;
        if (selectorList == null) {
            return;
        }
        for (PainterCache selector : selectorList) {
            selector.onUnload();
        }
    }

    public synchronized void render(GL11 gl, NTNvCamera camera) {

        // セレクターリストが切り替わった場合
        if (mSelectorList != mNextSelectorList) {
            // 一旦削除
            dispose(gl);

            // 新規セレクターリストを設定
            mSelectorList = mNextSelectorList;
        }

        // 描画
        if (mSelectorList != null) {
            // The same geometry is drawn once per selector. For example, with two selectors the
            // base render runs twice, each time resolving keys against a different PainterCache.
            for (PainterCache selector : mSelectorList) {
                mCurrentSelector = selector;
                render(camera);
            }
        }
        mCurrentSelector = null;
    }

    /**
     * nativeから呼ばれ、キーに対応するpainterのnativeポインタを返す
     *
     * @return painterが取得できない場合は0
     */
    public long ndkCallbackChangeKey(int key) {
        // Returns 0 when called outside a render pass or when the current selector has no painter
        // for the key.
        PainterCache currentSelector = mCurrentSelector;
        if (currentSelector == null) {
            return 0;
        }
        INTNvGLStrokePainter painter = currentSelector.getPainter(key);
        if (painter == null) {
            return 0;
        }
        return painter.getNative();
    }
}
