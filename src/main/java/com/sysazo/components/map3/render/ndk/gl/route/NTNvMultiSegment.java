/*
 * Groups NTNvLocationSegment objects under one native container handle so they can be rendered
 * together and hit-tested. Each added segment is kept in mSegmentList and registered with the
 * native container in the same order. Segments built here from coordinate lists are also kept in
 * mCreatedSegmentList, which marks the ones clear destroys. Every public method except isInGeoRect
 * is synchronized on the instance, so those calls run one at a time. destroy releases every listed
 * segment, then the container, leaving the handle at 0.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.geo.GeoBounds;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * ラインを構成する座標セグメントのコンテナ
 */
public class NTNvMultiSegment {

    static {
        // Same native libraries as the location segment, loaded at class initialisation.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvRendererUtil");
    }

    /**
     * {@link NTNvMultiSegment#intersects(GeoBounds, NTMultiSegmentIntersectsListener)}にて使用するコールバック。
     * 交差している座標セグメントが見つかるごとにコールされる。
     */
    public interface NTMultiSegmentIntersectsListener {

        /**
         * 交差している座標セグメントが見つかるごとにコールされる。
         * 
         * @param segment 交差している座標セグメント
         * @return 処理を終了する場合はtrue、処理継続する場合はfalse
         */
        boolean notifyIntersects(NTNvLocationSegment segment);
    }

    /**
     * Every added segment, oldest first; mirrors the native container's adds and is walked
     * backwards by intersects.
     */
    private final List<NTNvLocationSegment> mSegmentList = new LinkedList<NTNvLocationSegment>();

    /**
     * Only segments created by addLocationList; clear destroys these and leaves segments passed to
     * addSegment alive for their owner.
     */
    private final List<NTNvLocationSegment> mCreatedSegmentList = new LinkedList<NTNvLocationSegment>();

    private long mInstance;

    public NTNvMultiSegment() {
        mInstance = ndkCreate();
    }

    private static native long ndkCreate();

    private static native boolean ndkAdd(long instance, long handle);

    private static native boolean ndkClear(long instance);

    private static native boolean ndkDestroy(long instance);

    /**
     * 地面上の指定領域との交差判定を行う。
     */
    private static native long ndkIntersectsByGround(long instance, long camera, float left, float top, float right, float bottom, float radius, PointF ret_pt);

    /**
     * 描画を行う
     */
    private static native boolean ndkRender(long instance, long instance2, long instance3, float latToMeterCoef);

    /**
     * 座標群をセグメントとして追加
     * @param location 座標群
     */
    public synchronized void addLocationList(List<NTGeoLocation> location) {
        // This segment is owned by the container, so it is recorded in the created list before
        // being added like any other.
        NTNvLocationSegment lineData = new NTNvLocationSegment();
        lineData.setLocationList(location);
        mCreatedSegmentList.add(lineData);
        addSegment(lineData);
    }

    /**
     * セグメントの追加
     * @param segment セグメント
     */
    public synchronized void addSegment(NTNvLocationSegment segment) {
        mSegmentList.add(segment);
        ndkAdd(mInstance, segment.getNative());
    }

    /**
     * セグメントのクリア
     */
    public synchronized void clear() {
        // Order: the Java list and the native container are emptied first, then only owned
        // segments are destroyed and forgotten.
        mSegmentList.clear();
        ndkClear(mInstance);
        for (NTNvLocationSegment segment : mCreatedSegmentList) {
            segment.destroy();
        }
        mCreatedSegmentList.clear();
    }

    /**
     * 全ての座標セグメントの中から、指定した位置との交差判定を行う。
     * <p>
     * 後から追加されたセグメントから順に判定する。
     * 
     * @param geoBounds 交差判定を行う位置
     * @param listener リスナー
     * @return 交差している場合はtrue
     */
    public synchronized boolean intersects(GeoBounds geoBounds, NTMultiSegmentIntersectsListener listener) {
        if (geoBounds == null) {
            return false;
        }
        // Becomes true on any hit, even when the listener keeps going and later segments miss.
        boolean isIntersects = false;

        int size = mSegmentList.size();
        // Starting at size and calling previous tests the newest segment first. With A, B, C where
        // B and C hit and the listener returns false for C and true for B, the loop visits C, then
        // B, stops, and returns true; A is never tested.
        ListIterator<NTNvLocationSegment> ite = mSegmentList.listIterator(size);
        while (ite.hasPrevious()) {
            NTNvLocationSegment segment = ite.previous();
            if (segment.intersects(geoBounds)) {
                isIntersects = true;
                if (listener != null) {
                    if (listener.notifyIntersects(segment)) {
                        break;
                    }
                } else {
                    // コールバック等が設定されていない場合は即座に終了する
                    break;
                }
            }
        }
        return isIntersects;
    }

    /**
     * 地面上の指定領域との交差判定を行う。
     * 
     * @param camera カメラ
     * @param area 領域
     * @param radius 半径
     * @param ret_pt
     * @return nativeの判定結果
     */
    public synchronized long intersectsByGround(NTNvCamera camera, RectF area, float radius, PointF ret_pt) {
        // Unlike render, there is no null check, so camera and area must be non-null; the native
        // result is returned unchanged.
        return ndkIntersectsByGround(mInstance, camera.getNative(), area.left, area.top, area.right, area.bottom, radius, ret_pt);
    }

    public synchronized void destroy() {
        // Destroys every listed segment, including ones given to addSegment; owned segments sit in
        // both lists, so each is destroyed once here.
        for (NTNvLocationSegment segment : mSegmentList) {
            segment.destroy();
        }
        mSegmentList.clear();
        mCreatedSegmentList.clear();
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    public boolean isInGeoRect(NTGeoRect geoRect) {
        // Uses each segment's cached box and stops at the first hit; an empty container returns
        // false.
        for (NTNvLocationSegment segment : mSegmentList) {
            // 範囲内のセグメントがある場合trueを返す
            if (segment.isInGeoRect(geoRect)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 描画する
     * 
     * @param camera カメラ
     * @param painter ペインター
     */
    public synchronized void render(NTNvCamera camera, INTNvGLStrokePainter painter) {
        if (camera == null || painter == null) {
            return;
        }
        // Passes 0 for the native latToMeterCoef parameter; the overload below passes the caller's
        // n instead.
        ndkRender(mInstance, camera.getNative(), painter.getNative(), 0);
    }

    /**
     * 描画する
     * 
     * @param camera カメラ
     * @param painter ペインター
     * @param n
     */
    public synchronized void render(NTNvCamera camera, INTNvGLStrokePainter painter, float n) {
        if (camera == null || painter == null) {
            return;
        }
        ndkRender(mInstance, camera.getNative(), painter.getNative(), n);
    }

}
