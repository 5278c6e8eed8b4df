/*
 * Head-up button that picks its icon from location availability, follow mode and camera tilt, and
 * swaps the image only when that state changes. It also remembers the visibility that callers
 * request and shows it only while the button is enabled, so disabling hides the button and
 * enabling restores the last request.
 */
package com.sysazo.map.ui.mapparts.widget.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import kotlin.NoWhenBranchMatchedException;

import com.sysazo.R;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.CameraState;

/**
 * ヘッドアップ時の表示方向を変更するボタン。
 */
public final class MapHeadUpButton extends ImageView {

    enum HeadUpState {
        INIT,
        GPS_SUCCESS,
        GPS_SUCCESS_WITH_HEADING_UP,
        GPS_SUCCESS_WITH_NORTH_UP,
        GPS_FAIL
    }

    /**
     * Null until the first updateState, and resolveState never returns null, so that first call
     * always sets an icon.
     */
    private HeadUpState state;

    /**
     * Last visibility asked for through setVisibility; before any call it is 0, which equals
     * View.VISIBLE.
     */
    private int visibility;

    protected MapHeadUpButton() {
        super(null);
    }

    public MapHeadUpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final int getIconResource(HeadUpState headUpState) {
        switch (headUpState) {
            case INIT:
                return R.drawable.ic_map_head_up_btn_disable;

            case GPS_SUCCESS:
                return R.drawable.ic_map_head_up_btn_disable;

            case GPS_SUCCESS_WITH_HEADING_UP:
                return R.drawable.ic_map_head_up_btn_heading;

            case GPS_SUCCESS_WITH_NORTH_UP:
                return R.drawable.ic_map_head_up_btn_enable;

            case GPS_FAIL:
                return R.drawable.ic_map_head_up_btn_disable;
        }

        throw new NoWhenBranchMatchedException();
    }

    /**
     * Heading-up follow mode wins over tilt. Otherwise a tilt of exactly 0 gives north-up, and any
     * other tilt, say 30, gives GPS_SUCCESS with the disabled icon. mapPosition is read only when
     * location is enabled and the mode is not heading-up.
     */
    private final HeadUpState resolveState(boolean isLocationEnabled, MapScaleUtils.FollowMode trackingState, CameraState mapPosition) {
        if (isLocationEnabled) {
            if (trackingState == MapScaleUtils.FollowMode.FOLLOW_HEADINGUP) {
                return HeadUpState.GPS_SUCCESS_WITH_HEADING_UP;
            } else {
                if (mapPosition.getTilt() == 0f) {
                    return HeadUpState.GPS_SUCCESS_WITH_NORTH_UP;
                } else {
                    return HeadUpState.GPS_SUCCESS;
                }
            }
        } else {
            return HeadUpState.GPS_FAIL;
        }
    }

    /**
     * 表示状態を更新する。
     *
     * @param isLocationEnabled 位置情報が取得できるかどうか
     * @param trackingState     追従モード
     * @param mapPosition       地図の状態
     */
    public final void updateState(boolean isLocationEnabled, MapScaleUtils.FollowMode trackingState, CameraState mapPosition) {
        HeadUpState nextState = resolveState(isLocationEnabled, trackingState, mapPosition);

        if (state != nextState) {
            state = nextState;
            setImageResource(getIconResource(state));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // isEnabled() already reflects the new value here, so re-enabling restores the stored
        // visibility instead of leaving the button GONE.
        super.setVisibility(isEnabled() ? visibility : View.GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        this.visibility = visibility;
        super.setVisibility(isEnabled() == false ? View.GONE : visibility);
    }
}
