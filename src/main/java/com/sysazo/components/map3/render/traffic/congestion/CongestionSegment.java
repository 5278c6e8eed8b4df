/*
 * Wraps one native location segment together with its congestion record and a click listener. The
 * constructor sets reduction parameters on the base segment: 3 dp in pixels (6 at density 2),
 * tolerance 1800 and zoom 13. The layer's hit test finds the segment through its group's
 * matchesNative check and calls onClick, which forwards this segment and the tapped position to
 * the listener.
 */
package com.sysazo.components.map3.render.traffic.congestion;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils.CongestionLevel;
import com.sysazo.components.map3.common.MapScaleUtils.RoadClass;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficCongestionData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

/**
 * 渋滞線オブジェクト
 * <p>Lineオブジェクトに付帯情報を持たせたデータクラス</P>
 */
public class CongestionSegment extends NTNvLocationSegment {

    /** 渋滞情報 */
    private NTTrafficCongestionData data;
    private OnCongestionClickListener clickListener;

    public CongestionSegment(Context context, NTTrafficCongestionData data) {
        super();
        this.data = data;
        setManhattanReduction(3.f * context.getResources().getDisplayMetrics().density);
        setTolerance(1800);
        setReductZoomLevel(13f);
    }

    public NTTrafficCongestionData getData() {
        return data;
    }

    public interface OnCongestionClickListener {
        void onClickCongestionSegment(CongestionSegment segment, NTGeoLocation position);
    }

    /**
     * 渋滞クリック時に呼ばれる処理
     */
    void onClick(NTGeoLocation pos) {
        // A listener must be set before a tap can reach this segment.
        clickListener.onClickCongestionSegment(this, pos);
    }

    public void setClickListener(OnCongestionClickListener listener) {
        clickListener = listener;
    }

    /**
     * Compares a native handle from a multi-segment hit test with this segment's own, so the group
     * can map the pointer back to this object.
     */
    boolean matchesNative(long ptr) {
        return super.getNative() == ptr;
    }

    RoadClass getRoadType() {
        // With no congestion record, both the road type and the jam type are null.
        if (data == null) {
            return null;
        }
        return data.getDetailRoadType();
    }

    CongestionLevel getJamType() {
        if (data == null) {
            return null;
        }
        return data.getJamType();
    }
}
