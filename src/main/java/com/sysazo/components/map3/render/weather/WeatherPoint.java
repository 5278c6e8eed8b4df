/*
 * Wraps one location's forecast data with the sprite, screen position and flags that WeatherLayer
 * uses to cull, place and draw it. The constructor fixes a zoom range from the emphasized item and
 * the observation point's rank, and isInRange tests against that range. draw renders the sprite at
 * the stored or freshly computed screen position, rotated by the camera direction only when
 * direction following is on. Until setSprite is called, draw does nothing and the sprite size
 * reads as zero.
 */
package com.sysazo.components.map3.render.weather;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils.WeatherItem;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.manager.weather.type.NTLocationWeatherForecastData;

import javax.microedition.khronos.opengles.GL11;

public class WeatherPoint {

    private NTLocationWeatherForecastData mForecastData;

    private float mDirectionOffset;

    private TextureSprite mSprite;

    private FloatRange mVisibleRange;

    private Vector2 mScreenPosition;

    private boolean mDrawDirection;

    private boolean mDrawEmphasized;

    public WeatherPoint(NTLocationWeatherForecastData forecastData, WeatherItem emphasizedItem) {
        mForecastData = forecastData;
        mDirectionOffset = 0f;
        mSprite = null;
        mScreenPosition = null;
        mDrawDirection = false;
        mDrawEmphasized = false;

        // Wind-direction mode, and points whose priority value is below ORDINARY's, are shown from
        // zoom 5. Other points, whose value is at least ORDINARY's, are shown only from zoom 8.
        // Both ranges end at 24.
        if (emphasizedItem == WeatherItem.WIND_DIRECTION) {
            mVisibleRange = new FloatRange(5, 24);
        } else if (getRankPriority()
                >= NTLocationWeatherForecastData.NTWeatherObservationPointRank.ORDINARY.getPriority()) {
            mVisibleRange = new FloatRange(8, 24);
        } else {
            mVisibleRange = new FloatRange(5, 24);
        }
    }

    public void clearSprite() {
        mSprite = null;
    }

    public void setDirectionOffset(float directionOffset) {
        this.mDirectionOffset = directionOffset;
    }

    /**
     * 描画するテクスチャスプライトを設定します.
     * @param sprite テクスチャスプライト
     */
    public void setSprite(TextureSprite sprite) {
        mSprite = sprite;
    }

    /**
     * 描画座標を設定します.
     * @param postion 描画座標
     */
    public void setScreenPosition(Vector2 postion) {
        mScreenPosition = postion;
    }

    /**
     * アイテムを描画します.
     * @param gl        {@link GL11}
     * @param camera    {@link NvGLCamera}
     */
    public void draw(GL11 gl, NvGLCamera camera) {
        // Without a sprite or a location there is nothing to place, so the point is silently
        // skipped.
        if (mSprite == null) {
            return;
        }

        if (getLocation() == null) {
            return;
        }

        // When no position was set, it is computed from the location once and kept for later
        // calls.
        if (mScreenPosition == null) {
            Vector2 position = new Vector2();
            camera.worldToClient(getLocation(), position);
            mScreenPosition = position;
        }
        float angle = 0f;
        // The angle stays 0 unless direction following is on; then it is the offset plus the
        // camera's direction.
        if (mDrawDirection) {
            angle = mDirectionOffset + camera.getDirection();
        }

        // Emphasized points use drawAt; all others use drawOrtho.
        if (mDrawEmphasized) {
            mSprite.drawAt(gl, camera, mScreenPosition.x, mScreenPosition.y, angle);
        } else {
            mSprite.drawOrtho(gl, camera, mScreenPosition.x, mScreenPosition.y, angle);
        }
    }

    /**
     * 方向情報を描画するかを設定します.
     * @param b true: 方向情報を描画する, false: 描画しない
     */
    public void setFollowDirection(boolean b) {
        mDrawDirection = b;
    }

    public NTGeoLocation getLocation() {
        return mForecastData.getLocation();
    }

    /**
     * アイテムを強調描画するかを設定します.
     * @param emphasized true: 強調する, false: しない
     */
    public void setEmphasized(boolean emphasized) {
        mDrawEmphasized = emphasized;
    }

    /**
     * 該当するzoomレベルで表示範囲内かを判定します.
     * @param zoomLevel ズームレベル
     * @return true: 範囲内, false: 範囲外
     */
    final boolean isInRange(float zoomLevel) {
        // A missing range means the point is shown at every zoom.
        if (mVisibleRange == null) {
            return true;
        }

        if (mVisibleRange.contains(zoomLevel)) {
            return true;
        }

        return false;
    }

    /**
     * テクスチャスプライトの横幅を取得します.
     * @return 横幅
     */
    public int getSpriteWidth() {
        // Zero without a sprite, so WeatherLayer's overlap rectangle shrinks to the point itself.
        return mSprite != null ? mSprite.getTextureWidth() : 0;
    }

    /**
     * テクスチャスプライトの縦幅を取得します.
     * @return 縦幅
     */
    public int getSpriteHeight() {
        return mSprite != null ? mSprite.getTextureHeight() : 0;
    }

    /**
     * 観測所のランクの優先度を取得します.
     * @return 観測所のランクの優先度
     */
    public int getRankPriority() {
        return mForecastData.getObservationPointRank().getPriority();
    }

    public NTLocationWeatherForecastData getForecastData() {
        return mForecastData;
    }

    public boolean hasSprite() {
        return mSprite != null;
    }

}
