/*
 * Holds the drawing settings for one cluster type of a theme: a key built from the cluster name
 * and arguments, visibility, maximum scale and an optional zoom range. Each setter stores a value
 * only when it differs, then tells the registered status listener whether the maximum scale was
 * what changed. Line info loading and metadata updates are forwarded to the callback given at
 * construction, and do nothing when it is null.
 */
package com.sysazo.components.map3.render.manager.meshcluster;

import android.content.Context;

import com.google.gson.JsonObject;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.NTMeshClusterKey;

import java.util.Map;

/**
 * 主題のクラスタータイプごとの描画条件クラスです。
 */
public class NTMeshClusterCondition {

    /**
     * メッシュクラスターの読み込み時に呼び出されるコールバックです。
     */
    public interface NTMeshClusterCallback {

        /**
         * MVTのプロパティからメッシュラインの描画情報を取得します。
         *
         * @param registProperties MVTのプロパティオブジェクト
         * @return ライン情報
         */
        NTMeshClusterLineInfo loadLineInfo(JsonObject registProperties);

        /**
         * 取得したMVTのメタ情報の更新を通知します。
         *
         * @param metaDataStr Mvtのメタ文字列
         */
        void onUpdateMetadata(String metaDataStr);

    }

    /**
     * Receives true when the maximum scale changed, and false for visibility or zoom range
     * changes.
     */
    interface NTOnMeshClusterStatusChangeListener {
        void onChangeStatus(boolean isChangeMaxScale);
    }

    /**
     * Starting maximum scale, so setMaxScale(4) on a new condition notifies no one.
     */
    private static final int DEFAULT_MAX_SCALE = 4;
    private NTMeshClusterKey mMeshClusterKey;
    private FloatRange mZoomRange;
    private boolean mIsVisible;
    private int mMaxScale;
    private NTOnMeshClusterStatusChangeListener mStatusChangeListener;
    private NTMeshClusterCallback mCallback;
    private Context mContext;

    public NTMeshClusterCondition(Context context, String clusterName, Map<String, String> argumentMap, NTMeshClusterCallback callback) {
        mContext = context;
        mMeshClusterKey = new NTMeshClusterKey(clusterName, argumentMap);
        mCallback = callback;

        mIsVisible = true;
        mMaxScale = DEFAULT_MAX_SCALE;
    }

    /**
     * Does nothing when no listener is set, so changes made before registration are never
     * reported.
     */
    private void update(boolean isChangeMaxScale) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(isChangeMaxScale);
        }
    }

    /**
     * 取得するデータの最大スケールを取得します。
     *
     * @return 最大スケール
     */
    public int getMaxScale() {
        return mMaxScale;
    }

    /**
     * 条件キーを取得します。
     *
     * @return 条件キー
     */
    NTMeshClusterKey getMeshClusterKey() {
        return mMeshClusterKey;
    }

    /**
     * Zoomが有効な範囲かどうか取得します。
     *
     * @param zoom 対象のズーム
     * @return 有効なズームの場合にtrue
     */
    public final boolean isValidZoom(float zoom) {
        // With no range set, every zoom is valid; once a range is set, the answer comes from
        // FloatRange.contains.
        if (mZoomRange == null) {
            return true;
        }
        return mZoomRange.contains(zoom);
    }

    /**
     * メッシュラインの描画評価でもちいます。
     *
     * @return 描画対象にメッシュラインをする場合にtrue
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * MVTからメッシュラインを変換する際に呼び出される評価コールバックです。
     *
     * @param registProperties MVTのプロパティオブジェクト
     * @return ライン情報、コールバック未設定の場合 null
     */
    final NTMeshClusterLineInfo loadLineInfo(JsonObject registProperties) {
        // The field is read once into a local, so the null check and the call use the same
        // callback.
        NTMeshClusterCallback meshClusterCallback = mCallback;
        if (meshClusterCallback == null) {
            return null;
        }
        return meshClusterCallback.loadLineInfo(registProperties);
    }

    /**
     * 取得したMVTのメタ情報の更新を通知します。
     *
     * @param metaDataStr Mvtのメタ文字列
     */
    final void onUpdateMetadata(String metaDataStr) {
        NTMeshClusterCallback meshClusterCallback = mCallback;
        if (meshClusterCallback == null) {
            return;
        }
        meshClusterCallback.onUpdateMetadata(metaDataStr);
    }

    /**
     * 取得するデータの最大スケールを設定します。
     *
     * @param maxScale 最大スケール
     */
    public void setMaxScale(int maxScale) {
        // Example: with the default of 4, setMaxScale(6) stores 6 and notifies with true, while a
        // second setMaxScale(6) returns here without notifying.
        if (mMaxScale == maxScale) {
            return;
        }
        mMaxScale = maxScale;
        update(true);
    }

    final void setMeshClusterStatusChangeListener(NTOnMeshClusterStatusChangeListener callback) {
        mStatusChangeListener = callback;
    }

    /**
     * メッシュラインの描画評価でもちいます。
     *
     * @param isVisible 描画対象にメッシュラインをする場合にtrue
     */
    public void setVisible(boolean isVisible) {
        // An unchanged value returns early; a real change notifies with false because the maximum
        // scale is untouched.
        if (mIsVisible == isVisible) {
            return;
        }
        mIsVisible = isVisible;
        update(false);
    }

    public void setZoomRange(FloatRange zoomRange) {
        // Bounds are compared with float ==, so a range with the same min and max is ignored; the
        // first call always stores, because mZoomRange starts null.
        if (mZoomRange != null && mZoomRange.getMin() == zoomRange.getMin()
                && mZoomRange.getMax() == zoomRange.getMax()) {
            return;
        }
        mZoomRange = new FloatRange(zoomRange);
        update(false);
    }

}
