/*
 * Holds a grouping ID, the marker image drawn for a group, and the zoom range in which grouping is
 * enabled. Identity rests on the grouping ID alone. Two options with the same ID but different
 * images or ranges are equal and hash alike, so they collapse into one entry in a hash set or map.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import android.text.TextUtils;

import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.render.manager.common.type.marker.INTGroupingMarkerImage;

/**
 * MapSpotグルーピングオプションクラス。
 */
public class NTMapSpotLetteringGroupingOption {

    /** グルーピングID。 */
    private String mGroupingId;

    /** アイコン画像。 */
    private INTGroupingMarkerImage mMarkerImage;

    /** 有効ズームレベル範囲。 */
    private FloatRange mEnableZoomRange;

    /**
     * コンストラクタ。
     *
     * @param groupingId      グルーピングID
     * @param markerImage     アイコン画像
     * @param enableZoomRange 有効ズームレベル範囲
     */
    public NTMapSpotLetteringGroupingOption(String groupingId, INTGroupingMarkerImage markerImage, FloatRange enableZoomRange) {
        mGroupingId = groupingId;
        mMarkerImage = markerImage;
        mEnableZoomRange = enableZoomRange;
    }

    /**
     * Override <br/>
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof NTMapSpotLetteringGroupingOption) {
            NTMapSpotLetteringGroupingOption another = (NTMapSpotLetteringGroupingOption) o;
            // TextUtils.equals also treats two null grouping IDs as equal.
            return TextUtils.equals(mGroupingId, another.mGroupingId);
        }
        return false;
    }

    /**
     * 有効ズームレベルの範囲を取得する。
     *
     * @return 有効ズームレベル範囲
     */
    public FloatRange getEnableZoomRange() {
        return mEnableZoomRange;
    }

    /**
     * グルーピングIDを取得する。
     *
     * @return グルーピングID
     */
    public String getGroupingId() {
        return mGroupingId;
    }

    /**
     * 描画するアイコン画像を取得する。
     *
     * @return アイコン画像
     */
    public INTGroupingMarkerImage getMarkerImage() {
        return mMarkerImage;
    }

    /**
     * Override <br/>
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // A null grouping ID makes this throw NullPointerException, so options used as hash keys
        // need a non-null ID.
        return mGroupingId.hashCode();
    }
}
