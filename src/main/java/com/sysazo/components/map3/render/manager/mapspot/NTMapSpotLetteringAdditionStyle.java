/*
 * Builds extra letterings attached to a map spot's normal icon. Each subclass turns a context and
 * spot data into one LetteringElement per create call and stamps it with the z-order held in the
 * base class. Both subclass constructors are private, so instances come from the static factories
 * badge and speedCameraVision. setOrderZ can change the z-order afterwards, which affects only
 * later create calls.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import android.content.Context;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.lettering.DirectionArrowLettering;
import com.sysazo.components.map3.render.lettering.LetteringElement;
import com.sysazo.components.map3.render.lettering.LetteringImage;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotSpeedCamera;

/**
 * 通常アイコンに追加で付与するレタリング表現を構築するためのクラス。
 */
public abstract class NTMapSpotLetteringAdditionStyle {

    protected int mOrderZ;

    {
        // The instance initializer runs before subclass constructor bodies, so the z-order is 0
        // until a constructor or setOrderZ replaces it.
        mOrderZ = 0;
    }

    /**
     * レタリングを構築する。
     *
     * @param context    {@link Context}
     * @param mapSpotData {@link NTMapSpotData}情報
     * @return 構築したレタリング要素
     */
    public abstract LetteringElement create(Context context, NTMapSpotData mapSpotData);

    /**
     * レタリング要素のOrderZを設定する。
     *
     * @param orderZ OrderZ
     */
    public void setOrderZ(int orderZ) {
        mOrderZ = orderZ;
    }

    /**
     * バッジ付与スタイルを表すレタリングを生成するためのクラス。
     */
    public static class Badge extends NTMapSpotLetteringAdditionStyle {

        private int mResourceId;

        private MapScaleUtils.Alignment mLayoutGravity;

        private Badge(int resourceId, MapScaleUtils.Alignment layoutGravity) {
            super();
            mResourceId = resourceId;
            mLayoutGravity = layoutGravity;
            // A badge keeps z-order 0, the same value as the initializer default.
            setOrderZ(0);
        }

        @Override
        public LetteringElement create(Context context, NTMapSpotData mapSpotData) {
            LetteringImage lettering = new LetteringImage(context, mResourceId);
            lettering.setAnchor(mLayoutGravity);
            lettering.setZOrder(mOrderZ);
            return lettering;
        }
    }

    /**
     * スピードカメラ用矢印スタイルを表すレタリングを生成するためのクラス。
     */
    public static class SpeedCameraVision extends NTMapSpotLetteringAdditionStyle {

        private SpeedCameraVision() {
            super();
            // The arrow gets z-order -1, one less than the badge default.
            setOrderZ(-1);
        }

        @Override
        public LetteringElement create(Context context, NTMapSpotData mapSpotData) {
            NTMapSpotSpeedCamera speedCamera = mapSpotData.getSpeedCamera();
            // Spot data without a speed camera produces no lettering, so callers must handle a
            // null element.
            if (speedCamera == null) {
                return null;
            }
            // The arrow is built from the spot's display coordinate and the camera's angle, and is
            // always anchored at the center regardless of any badge gravity.
            DirectionArrowLettering lettering = new DirectionArrowLettering(mapSpotData.getDispCoordinate(), speedCamera.getAngle());
            lettering.setAnchor(MapScaleUtils.Alignment.CENTER);
            lettering.setZOrder(mOrderZ);
            return lettering;
        }
    }

    /**
     * Each call returns a new instance, so changing one instance's z-order never affects another.
     */
    public static Badge badge(int resourceId, MapScaleUtils.Alignment layoutGravity) {
        return new Badge(resourceId, layoutGravity);
    }

    public static SpeedCameraVision speedCameraVision() {
        return new SpeedCameraVision();
    }
}
