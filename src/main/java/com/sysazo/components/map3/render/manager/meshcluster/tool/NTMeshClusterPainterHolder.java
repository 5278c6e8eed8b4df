/*
 * Keeps one list of stroke painters for each mesh cluster line, built from that line's stroke
 * color styles the first time the line is added. Drawing code reads the map through getPainterMap.
 * onUnload tells every painter to unload but keeps the map entries. dispose destroys every painter
 * with the given GL object and then empties the map, so a line added afterwards gets a new list of
 * painters.
 */
package com.sysazo.components.map3.render.manager.meshcluster.tool;

import android.content.Context;

import com.sysazo.components.map3.location.stroke.StrokePainters;
import com.sysazo.components.map3.render.manager.meshcluster.NTMeshClusterLineInfo;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

public class NTMeshClusterPainterHolder {

    private final Context mContext;

    private Map<NTMeshClusterLineInfo, List<INTNvGLStrokePainter>> mPainterMap;

    public NTMeshClusterPainterHolder(Context context) {
        mContext = context;
        mPainterMap = new HashMap<>();
    }

    /**
     * Null or empty lists are skipped, so a line with no painters needs no special handling here.
     */
    private void destroyPainter(GL11 gl, List<INTNvGLStrokePainter> painterList) {
        if (painterList == null || painterList.isEmpty()) {
            return;
        }
        for (INTNvGLStrokePainter painter : painterList) {
            painter.destroy(gl);
        }
    }

    private void unloadPainter(List<INTNvGLStrokePainter> painterList) {
        if (painterList == null || painterList.isEmpty()) {
            return;
        }
        for (INTNvGLStrokePainter painter : painterList) {
            painter.onUnload();
        }
    }

    /**
     * 線の情報の追加.
     *
     * @param meshClusterLineInfo メッシュクラスタの線
     */
    public void addLineInfo(NTMeshClusterLineInfo meshClusterLineInfo) {
        // Adding a line that is already a key does nothing: the painters already built for it are
        // kept and no second list is made.
        if (mPainterMap.containsKey(meshClusterLineInfo)) {
            return;
        }

        List<INTNvGLStrokePainter> painterList = StrokePainters.toPainters(meshClusterLineInfo.getStrokeColorStyleList());
        mPainterMap.put(meshClusterLineInfo, painterList);
    }

    /**
     * 破棄.
     *
     * @param gl GL
     */
    public void dispose(GL11 gl) {
        for (List<INTNvGLStrokePainter> painterList : mPainterMap.values()) {
            destroyPainter(gl, painterList);
        }
        // Clearing after destroying means getPainterMap no longer returns painters that have been
        // destroyed.
        mPainterMap.clear();
    }

    /**
     * マップの取得.
     *
     * @return マップ
     */
    public Map<NTMeshClusterLineInfo, List<INTNvGLStrokePainter>> getPainterMap() {
        return mPainterMap;
    }

    /**
     * アンロード.
     */
    public void onUnload() {
        // Unlike dispose, this keeps the entries, so the same painters stay in the map afterwards.
        for (List<INTNvGLStrokePainter> painterList : mPainterMap.values()) {
            unloadPainter(painterList);
        }
    }
}
