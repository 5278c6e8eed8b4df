/*
 * Current-location button that maps location availability and follow mode to one of three icons,
 * and swaps the image only when the resolved state changes.
 */
package com.sysazo.map.ui.mapparts.widget.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import kotlin.NoWhenBranchMatchedException;

import com.sysazo.R;
import com.sysazo.components.map3.common.MapScaleUtils;

/**
 * 現在地ボタン。
 */
public final class MapCurrentButton extends ImageView {

    enum ButtonState {
        INIT,
        GPS_SUCCESS,
        GPS_SUCCESS_WITH_SCROLL,
        GPS_FAIL
    }

    /**
     * Starts at INIT, which resolveState never returns, so the first updateState always sets an
     * icon.
     */
    private ButtonState state = ButtonState.INIT;

    public MapCurrentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * If location is enabled, follow mode NONE gives GPS_SUCCESS_WITH_SCROLL and any other follow
     * mode gives GPS_SUCCESS. If location is disabled, the result is GPS_FAIL whatever the mode.
     */
    private final ButtonState resolveState(boolean isLocationEnabled, MapScaleUtils.FollowMode trackingState) {
        if (isLocationEnabled) {
            if (trackingState == MapScaleUtils.FollowMode.NONE) {
                return ButtonState.GPS_SUCCESS_WITH_SCROLL;
            } else {
                return ButtonState.GPS_SUCCESS;
            }
        } else {
            return ButtonState.GPS_FAIL;
        }
    }

    private final int getIconResource(ButtonState buttonState) {
        switch (buttonState) {
            case INIT:
                return R.drawable.ic_map_current_disabled;

            case GPS_SUCCESS:
                return R.drawable.ic_map_current_enabled;

            case GPS_SUCCESS_WITH_SCROLL:
                return R.drawable.ic_map_current_enabled_scroll;

            case GPS_FAIL:
                return R.drawable.ic_map_current_disabled;
        }

        // Gives the method the return path Java requires after the switch.
        throw new NoWhenBranchMatchedException();
    }

    /**
     * 表示状態を更新する。
     *
     * @param isLocationEnabled 位置情報が取得できるかどうか
     * @param trackingState     追従モード
     */
    public final void updateState(boolean isLocationEnabled, MapScaleUtils.FollowMode trackingState) {
        ButtonState nextState = resolveState(isLocationEnabled, trackingState);

        // Comparing states avoids reloading the drawable on every call; for example, repeated
        // updates with location on and follow mode NONE set the scroll icon once.
        if (state != nextState) {
            state = nextState;
            setImageResource(getIconResource(state));
        }
    }
}
