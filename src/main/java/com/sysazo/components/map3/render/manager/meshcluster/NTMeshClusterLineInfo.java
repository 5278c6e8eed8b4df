/*
 * Describes how a mesh line is stroked: a list of stroke painters, a visibility flag that starts
 * true and a priority that starts at 0. setPriority and setVisible notify the listener set through
 * setOnMarkerStatusListener after every call, even when the value is the same.
 */
package com.sysazo.components.map3.render.manager.meshcluster;

import com.sysazo.components.map3.location.stroke.StrokePainter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class NTMeshClusterLineInfo {

    interface NTOnMeshClusterLineInfoChangeStatusListener {
        void onChangeStatus();
    }

    private boolean mIsVisible;
    private int mPriority;
    private List<StrokePainter> mStrokeStyleList;

    NTOnMeshClusterLineInfoChangeStatusListener mOnChangeStatusListener;

    public NTMeshClusterLineInfo(StrokePainter strokeStyle) {
        // Wraps the single painter in a one-element list and reuses the list constructor.
        this(Arrays.asList(strokeStyle));
    }

    public NTMeshClusterLineInfo(List<StrokePainter> strokeStyleList) {
        // Copies the given elements into a new LinkedList, so later changes to the caller's list
        // are not seen here; getStrokeColorStyleList returns this internal list itself.
        mStrokeStyleList = new LinkedList<>(strokeStyleList);
        mIsVisible = true;
    }

    private final void update() {
        if (mOnChangeStatusListener != null) {
            mOnChangeStatusListener.onChangeStatus();
        }
    }

    public int getPriority() {
        return mPriority;
    }

    public List<StrokePainter> getStrokeColorStyleList() {
        return mStrokeStyleList;
    }

    public final boolean isVisible() {
        return mIsVisible;
    }

    final void setOnMarkerStatusListener(NTOnMeshClusterLineInfoChangeStatusListener listener) {
        mOnChangeStatusListener = listener;
    }

    /**
     * ラインの優先順位を設定します。
     *
     * @param priority 優先順位
     */
    public void setPriority(int priority) {
        mPriority = priority;
        update();
    }

    /**
     * メッシュラインの描画評価でもちいます。
     *
     * @param isVisible 描画対象にメッシュラインをする場合にtrue
     */
    public final synchronized void setVisible(boolean isVisible) {
        mIsVisible = isVisible;
        update();
    }

}
