/*
 * Keeps an NvCamera renderer's zoom, tilt, direction, center and screen offsets inside limits held
 * here, and converts between zoom indices and zoom values through a zoom table. The constructor
 * creates the renderer and applies NTMapOptions in a fixed order. The setters then clamp their
 * input and forward it to the renderer. Zoom changes re-run the tilt clamp because the allowed
 * tilt grows with zoom, and tilt or client size changes recompute the pixel offsets.
 * calculateCameraPosition uses temporary native cameras to find the zoom and center that fit a
 * geographic rectangle inside the screen minus marker margins.
 */
package com.sysazo.components.map3.camera;

import android.content.Context;
import android.graphics.PointF;

import com.sysazo.components.common.location.CenterSizeRect;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.CameraState;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.geo.GeoBounds;
import com.sysazo.components.map3.geo.MapMarker;
import com.sysazo.components.map3.geo.ScreenMargins;
import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.render.NvCamera;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.support.GeoUtils;

public class MapCameraController {

    /**
     * 既定のズームレベルテーブル
     */
    public static final float[] ZOOM_LEVELS = new float[]{
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, // 0-9
            10, 11, 12, 13, 14, 15, 16, 17, 18, 19, // 10-19
            20, 21, 22, 23, 24 // 20-24
    };

    private Context mContext;

    /**
     * Active zoom table, addressed by index. After resetDefaults it is ZOOM_LEVELS, where index n
     * holds zoom n. getIndexForZoom's search expects the values in ascending order.
     */
    private float[] mZoomLevels;
    /**
     * Together with mMinZoomIndex, bounds the allowed zoom: getMaxZoom and getMinZoom read
     * mZoomLevels at these indices, so both must stay inside the table.
     */
    private int mMaxZoomIndex; // 最大のZoomIndex
    private int mMinZoomIndex; // 最小のZoomIndex

    /**
     * Kept within 0..80 by setMaxTilt; maxTiltForZoom caps its zoom-based limit at this value.
     */
    private float mMaxTilt;

    private boolean mClearScrollOffset;
    /**
     * Fixation and center values are percentages of half the client width or height. For example,
     * 50 on a 1080-pixel-wide client becomes 540 * 0.5 = 270 pixels.
     */
    private int mFixationRatioX;
    private int mFixationRatioY;
    private int mCenterOffsetX;
    private int mCenterOffsetY;

    /**
     * Null means the center may be set anywhere valid; otherwise setCenterLocation only accepts
     * points this bounds contains.
     */
    private GeoBounds mLocationRange;

    private NvCamera renderer;

    public MapCameraController(Context context, NTMapOptions options) {
        mContext = context;

        renderer = new NvCamera(context);

        applyOptions(options);
    }

    /**
     * The order matters. A 2x2 client size gives the offset math a non-zero size. resetDefaults
     * installs the default table before a custom one replaces it. Zoom is set before tilt because
     * setTilt clamps against the current zoom. The X offset ratio becomes the fixation X ratio and
     * the Y ratio becomes the center Y offset, with the other two passed as zero.
     */
    private void applyOptions(NTMapOptions options) {
        // 初期状態を設定
        setClientSize(2, 2);

        // 位置制限を設定
        mLocationRange = options.getLocationRange();

        // 中心座標を設定
        setCenterLocation(options.getCenterLocation());

        // オフセットを設定
        setCenterOffset(options.getOffsetRatioX(), 0, 0, options.getOffsetRatioY());

        // デフォルトのデータを設定
        resetDefaults();

        // ZOOMレベルのテーブルを設定
        float[] zoomTable = options.getZoomTable();
        if (zoomTable != null) {
            setZoomTable(zoomTable);
        }

        // 最高傾斜角を設定
        setMaxTilt(options.getMaxTilt());

        // ズームインデックスを設定
        setZoomLevel(options.getZoomIndex());

        // 向きを設定
        setDirection(options.getDirection());

        // 傾斜を設定
        setTilt(options.getTilt());

        // スクロールオフセットのクリア設定
        setClearScrollOffset(options.isClearScrollOffset());
    }

    /**
     * 固定座標を設定
     */
    private void setFixation(int ratioX, int ratioY) {
        mFixationRatioX = ratioX;
        mFixationRatioY = ratioY;
        // Recomputed at once so the renderer's fixation offset follows the new ratios.
        updateFixationOffset();
    }

    /**
     * 中心座標の位置調整を更新
     */
    private void updateCenterOffset() {
        float offsetX;
        float offsetY;
        // With both ratios zero the ground projection is skipped and the offset is simply cleared.
        if (0 == mCenterOffsetX && 0 == mCenterOffsetY) {
            offsetX = 0;
            offsetY = 0;
        } else {
            offsetX = 0;
            offsetY = 0;
            // Clears the offset first, so that clientToGround below projects through the unshifted
            // view rather than a previous offset.
            renderer.setOffsetCenter(offsetX, offsetY);

            // The probe sits on the left edge at the shifted height: a 1000-pixel client with
            // mCenterOffsetY 20 gives y = 500 + 0.2 * 500 = 600.
            PointF point0 = new PointF(0, renderer.getClientHeight() / 2f
                    + ((float) mCenterOffsetY / 100) * renderer.getClientHeight() / 2f);
            PointF cp = renderer.clientToGround(point0);

            offsetX = (renderer.getClientWidth() / 2f) * ((float) mCenterOffsetX / 100);
            // X is a plain share of half the width. Y takes the same share of half the height,
            // minus the gap between the probe's screen y and the y that clientToGround returned
            // for it.
            offsetY = (renderer.getClientHeight() / 2f) * ((float) mCenterOffsetY / 100) - (point0.y - cp.y);
        }
        renderer.setOffsetCenter(offsetX, offsetY);
    }

    /**
     * 固定座標の位置調整を更新
     */
    private void updateFixationOffset() {
        float offsetX;
        float offsetY;
        if (0 == mFixationRatioX && 0 == mFixationRatioY) {
            offsetX = 0;
            offsetY = 0;
        } else {
            // For example, ratios 20/-10 on a 1000x800 client give offsets 100 and -40 pixels.
            offsetX = (renderer.getClientWidth() / 2f) * ((float) mFixationRatioX / 100);
            offsetY = (renderer.getClientHeight() / 2f) * ((float) mFixationRatioY / 100);
        }
        renderer.setOffsetFixation(offsetX, offsetY);
    }

    private void refreshTilt() {
        setTilt(getTilt());
    }

    /**
     * ズームレベルに対応する最大の傾斜角を取得.
     *
     * @return 最大傾斜角.
     */
    private float maxTiltForZoom() {
        // Limit grows linearly with zoom: zoom 4 gives about 21.7 degrees, zoom 6 gives 45, and
        // zoom 9 gives 80. Any value above mMaxTilt is capped.
        float tmpTilt = getZoom() * 35f / 3f - 25f;
        if (tmpTilt > mMaxTilt) {
            return mMaxTilt;
        }
        return tmpTilt;
    }

    //-------------------------------------------------------------
    /**
     * カメラ更新情報計算
     */
    public CameraState calculateCameraPosition(CenterSizeRect range, MapMarker mapMarker) {
        final NTGeoLocation center = range.center;

        final NTGeoLocation midPoint;
        final float direction;
        final float tilt;
        // Starts from the controller's zoom limits; a marker label range can only narrow them.
        float maxZoom = getMaxZoom();
        float minZoom = getMinZoom();

        // マーカーの設定値を取得
        ScreenMargins margin = null;
        ScreenMargins offset = null;
        boolean hideCenterMarker = false;
        boolean hasMarkerLocation = false;
        // Each marker field replaces a default when set: location becomes the midpoint, horizontal
        // and vertical accuracy become direction and tilt, and style and icon supply screen
        // margins.
        if (mapMarker != null) {
            if (mapMarker.getLocation() != null) {
                midPoint = mapMarker.getLocation();
                hasMarkerLocation = true;
            } else {
                midPoint = center;
            }
            // Float.MIN_VALUE marks an unset value, so the renderer's current direction is kept.
            if ((mapMarker.getHorizontalAccuracy() != Float.MIN_VALUE)) {
                direction = mapMarker.getHorizontalAccuracy();
            } else {
                direction = renderer.getDirection();
            }
            if ((mapMarker.getVerticalAccuracy() != Float.MIN_VALUE)) {
                tilt = mapMarker.getVerticalAccuracy();
            } else {
                tilt = renderer.getTilt();
            }
            // Intersects the label's range with the current limits, e.g. limits 4..21 and a range
            // 10..15 give 10..15.
            if (mapMarker.getLabel() != null) {
                FloatRange overlap = mapMarker.getLabel();
                maxZoom = Math.min(maxZoom, overlap.getMax());
                minZoom = Math.max(minZoom, overlap.getMin());
            }

            if (mapMarker.getStyle() != null) {
                offset = mapMarker.getStyle();
            }
            if (mapMarker.getIcon() != null) {
                margin = mapMarker.getIcon();
            }
            // When true, the fitting cameras below zero their center offset.
            hideCenterMarker = mapMarker.isVisible();
        } else {
            midPoint = center;
            direction = renderer.getDirection();
            tilt = renderer.getTilt();
        }

        // オフセットを取得
        float west = 0;
        float east = 0;
        float north = 0;
        float south = 0;
        // Style and icon margins add up per side into the pixel insets that shrink the usable
        // area.
        if (offset != null) {
            west += offset.getLeft();
            east += offset.getRight();
            north += offset.getTop();
            south += offset.getBottom();
        }
        if (margin != null) {
            west += margin.getLeft();
            east += margin.getRight();
            north += margin.getTop();
            south += margin.getBottom();
        }

        // オフセットを適用した有効範囲を取得
        float width = renderer.getClientWidth() - (west + east);
        // Usable area is the client size minus the insets, e.g. 1080 wide with 100 left and 80
        // right leaves 900.
        float height = renderer.getClientHeight() - (north + south);

        // フィットしたズームレベルを計算
        // ネイティブカメラで演算する
        NTNvCamera view = new NTNvCamera();
        // Temporary native camera sized to the usable area and aimed at the midpoint, used only to
        // test which zooms keep the corners visible.
        view.setClientSize(width, height);
        view.setLocation(midPoint);
        view.setDirection(direction);
        view.setTilt(tilt);
        view.setTileSize(renderer.getTileSize());
        if (hideCenterMarker) {
            view.setOffsetCenter(0, 0);
        }

        // 緯度経度の四隅取得
        final double latitudeOffset = range.size.getLatitude() / 2.0;
        // Corners are the center plus or minus half the size: center (35, 139) with size (0.2,
        // 0.4) spans lat 34.9..35.1 and lon 138.8..139.2.
        final double longitudeOffset = range.size.getLongitude() / 2.0;
        NTGeoLocation southEast = new NTGeoLocation(
                range.center.getLatitude() - latitudeOffset,
                range.center.getLongitude() + longitudeOffset);
        NTGeoLocation northEast = new NTGeoLocation(
                range.center.getLatitude() + latitudeOffset,
                range.center.getLongitude() + longitudeOffset);
        NTGeoLocation southWest = new NTGeoLocation(
                range.center.getLatitude() - latitudeOffset,
                range.center.getLongitude() - longitudeOffset);
        NTGeoLocation northWest = new NTGeoLocation(
                range.center.getLatitude() + latitudeOffset,
                range.center.getLongitude() - longitudeOffset);

        // 画面内に入るズーム値を計算
        float fitZoom = 0;
        // Walks whole zoom steps downward from ceil(maxZoom) and stops at the first one where all
        // four corners are in view. If none fits down to minZoom, fitZoom stays 0 and the clamp
        // below lifts it to minZoom.
        for (float zoom = (int) Math.ceil(maxZoom); zoom >= minZoom; zoom--) {
            view.setScaleInfoByTileZoomLevel(zoom, 2);
            if (view.isLocationInView(southEast)
                    && view.isLocationInView(northEast)
                    && view.isLocationInView(southWest)
                    && view.isLocationInView(northWest)) {
                // Refines upward in 0.01 steps up to one whole level, keeping the last fitting
                // value. For example, if 14.37 fits and 14.38 does not, fitZoom is 14.37.
                for (float decimal = 0; decimal <= 1; decimal += 0.01f) {
                    float closeZoom = zoom + decimal;
                    view.setScaleInfoByTileZoomLevel(closeZoom, 2);
                    if (view.isLocationInView(southEast)
                            && view.isLocationInView(northEast)
                            && view.isLocationInView(southWest)
                            && view.isLocationInView(northWest)) {
                        fitZoom = closeZoom;
                    } else {
                        break;
                    }
                }
                break;
            }
        }
        // The test camera is destroyed once the search ends.
        view.destroy();

        // 最大ー最小のレベルに丸め込み
        float zoom = fitZoom;
        // The refined value can go past maxZoom, since the search starts at ceil(maxZoom) and adds
        // up to 1, so it is clamped back into range here.
        if (zoom >= maxZoom) {
            zoom = maxZoom;
        }
        if (zoom <= minZoom) {
            zoom = minZoom;
        }

        // 中点の位置を算出
        final NTGeoLocation location;
        // A marker location is used as the final center without correction.
        if (hasMarkerLocation) {
            location = midPoint;
        } else {
            NTNvCamera camera = new NTNvCamera();
            // Copies the live renderer so the correction uses the same client size and tile
            // settings without moving the real camera.
            camera.set(renderer);

            // 中心座標を補正する.
            camera.setLocation(midPoint);
            camera.setScaleInfoByTileZoomLevel(zoom, 2);
            camera.setDirection(direction);
            camera.setTilt(tilt);
            if (hideCenterMarker) {
                camera.setOffsetCenter(0, 0);
            }
            // Center of the usable area: with width 1080, west 100 and east 80 it is (100 + 1000)
            // / 2 = 550 instead of 540.
            final float centerX = (west + (renderer.getClientWidth() - east)) / 2;
            final float centerY = (north + (renderer.getClientHeight() - south)) / 2;

            PointF screenCenter = new PointF(centerX, centerY);
            NTGeoLocation centerLocation = camera.clientToWorld(screenCenter);
            NTGeoLocation baseLocation = camera.getLocation();

            // Lat/lon gap between where the midpoint should appear (the usable area's center) and
            // what that point currently shows. Adding it to the camera location shifts the
            // midpoint toward the middle of the usable area.
            NTGeoLocation moveLocation = new NTGeoLocation(
                    midPoint.getLatitude() - centerLocation.getLatitude(),
                    midPoint.getLongitude() - centerLocation.getLongitude());

            camera.destroy();

            location = new NTGeoLocation(
                    baseLocation.getLatitude() + moveLocation.getLatitude(),
                    baseLocation.getLongitude() + moveLocation.getLongitude());
        }

        // The fitted zoom is returned as an index through getIndexForZoom, together with the
        // corrected location, tilt and direction.
        return CameraState.builder()
                .setLocation(location)
                .setHeading(getIndexForZoom(zoom))
                .setDistance(tilt)
                .setTilt(direction)
                .build();
    }

    /**
     * カメラをリフレッシュする
     */
    public void refresh() {
        renderer.destroyCamera();
    }

    /**
     * 方向を設定
     */
    public void setDirection(float direction) {
        renderer.setDirection(direction);
    }

    /**
     * 最小ズームインデックスを設定
     */
    public void setMinZoomIndex(int zoomIndex) {
        // Indices at or below 0 become 0, and indices past the end become the last index. An
        // in-range index is stored and the current zoom re-clamped through setZoom.
        if (zoomIndex <= 0) {
            mMinZoomIndex = 0;
        } else if (zoomIndex > mZoomLevels.length - 1) {
            mMinZoomIndex = mZoomLevels.length - 1;
        } else {
            mMinZoomIndex = zoomIndex;
            setZoom(renderer.getZoomLevel());
        }
    }

    /**
     * クライアント描画サイズを設定
     */
    public void setClientSize(int clientWidth, int clientHeight) {
        // Offsets are pixel values derived from the client size, so both are recomputed after a
        // resize.
        renderer.setClientSize(clientWidth, clientHeight);
        updateCenterOffset();
        updateFixationOffset();
    }

    /**
     * 中心のオフセットを設定
     *
     * @param ratioX 固定座標のX方向の比率(%)
     * @param ratioY 固定座標のY方向の比率(%)
     * @param offsetX 中心のX方向のオフセット比率(%)
     * @param offsetY 中心のY方向のオフセット比率(%)
     */
    public void setCenterOffset(int ratioX, int ratioY, int offsetX, int offsetY) {
        // Center offsets are stored and applied before setFixation recomputes the fixation offset.
        mCenterOffsetX = offsetX;
        mCenterOffsetY = offsetY;
        updateCenterOffset();
        setFixation(ratioX, ratioY);
    }

    /**
     * スクロール
     */
    public void scrollBy(PointF scrollBy) {
        // A zero scroll returns early and leaves the center untouched.
        if (scrollBy.x == 0 && scrollBy.y == 0) {
            return;
        }

        float clientCenterX = renderer.getClientWidth() / 2f;
        float clientCenterY = renderer.getClientHeight() / 2f;
        float yPixel = scrollBy.y;
        // Distance from the client center to the bottom of the renderer's sky rect; it is negative
        // when the sky reaches below the center.
        float max = renderer.getSkyRect().height() - clientCenterY;
        // A large scroll toward the sky is split into steps of max pixels, each converted at the
        // updated center. For example, max -100 and y -250 take two steps and leave -50 for the
        // final move.
        while (max < 0 && yPixel < max) {
            NTGeoLocation wcBase = renderer.clientToWorld(clientCenterX, clientCenterY);
            NTGeoLocation wcMax = renderer.clientToWorld(clientCenterX, clientCenterY + max);
            NTGeoLocation wcCurrent = renderer.getLocation();
            wcCurrent.offset(wcMax.x - wcBase.x, wcMax.y - wcBase.y);
            setCenterLocation(wcCurrent);

            yPixel -= max;
        }

        // 所定サイズ（Height）未満のスクロールへ
        NTGeoLocation wcBase = renderer.clientToWorld(clientCenterX, clientCenterY);
        // The remaining y and the whole x scroll are converted to a world delta between two screen
        // points and added to the current location.
        NTGeoLocation wcDiff = renderer.clientToWorld(clientCenterX + scrollBy.x, clientCenterY + yPixel);
        NTGeoLocation wcCurrent = renderer.getLocation();
        wcCurrent.offset(wcDiff.x - wcBase.x, wcDiff.y - wcBase.y);
        setCenterLocation(wcCurrent);
    }

    public void setCenterLocation(NTGeoLocation mapCenter) {
        // 範囲外の座標は設定せず、現在の中心が範囲外なら範囲内に補正して設定.
        if (!GeoUtils.isValidLocation(mapCenter)) {
            return;
        }
        if ((mLocationRange == null) || mLocationRange.contains(mapCenter)) {
            renderer.setLocation(mapCenter);
        } else {
            // A request outside the range is dropped. Only a current center that is itself outside
            // is pulled back in with clamp.
            final NTGeoLocation baseCenter = getCenterLocation();
            if (mLocationRange.contains(baseCenter)) {
                // 無し.
            } else {
                renderer.setLocation(mLocationRange.clamp(baseCenter));
            }
        }
    }

    /**
     * スクロールオフセットをクリア設定.
     */
    public void setClearScrollOffset(boolean value) {
        mClearScrollOffset = value;
    }

    /**
     * ズームテーブルを設定
     */
    public void setZoomTable(float[] table) {
        // Stored as a copy, so later changes to the caller's array have no effect.
        mZoomLevels = table.clone();
        for (float zoomLevel : table) {
            // Each entry must lie within 4..21 or the call throws.
            if ((zoomLevel < 4) || (21 < zoomLevel)) {
                throw new RuntimeException("Unsupport Zoomlevel : Zoom level check between 6-19");
            }
        }
        // 既定のZOOMレベルの開始と終了のインデックスを設定する.
        mMinZoomIndex = 0;
        // The whole new table becomes usable, and the current zoom is clamped into it.
        mMaxZoomIndex = mZoomLevels.length - 1;
        setZoom(renderer.getZoomLevel());
    }

    /**
     * カメラを取得
     */
    public NvCamera getRenderer() {
        // Returns the live renderer, so changes made on it directly skip the clamping done in this
        // class.
        return renderer;
    }

    /**
     * 最大の傾斜を設定.
     */
    public void setMaxTilt(float tilt) {
        // Clamps the limit to 0..80 and then re-applies the current tilt so it respects the new
        // limit.
        if (tilt > 80) {
            mMaxTilt = 80;
        } else if (tilt < 0) {
            mMaxTilt = (float) 0;
        } else {
            mMaxTilt = tilt;
        }

        // 傾斜角を再設定.
        refreshTilt();
    }

    /**
     * 中心座標を取得
     */
    public NTGeoLocation getCenterLocation() {
        return renderer.getLocation();
    }

    /**
     * 傾斜を設定
     */
    public void setTilt(float tilt) {
        // Clamps to the zoom-dependent limit from maxTiltForZoom, and otherwise raises negative
        // input to 0.
        float maxTilt = maxTiltForZoom();
        if (tilt > maxTilt) {
            tilt = maxTilt;
        } else if (tilt < 0) {
            tilt = 0;
        }
        renderer.setTilt(tilt);
        // The center offset correction projects through the tilted view, so it is recomputed after
        // each tilt change.
        updateCenterOffset();
    }

    /**
     * 方位角を設定
     */
    public void setPolar(float polar) {
        // Normalizes into 0..360: -30 becomes 330, and 725 becomes 5.
        float value = polar % 360;
        if (0 > value) {
            value = 360 + value;
        }
        renderer.setPolar(value);
    }

    /**
     * スクロールオフセットのクリア設定を取得.
     */
    public boolean isClearScrollOffset() {
        return mClearScrollOffset;
    }

    /**
     * OFFSETを取得
     */
    public int getCenterOffsetY() {
        return mCenterOffsetY;
    }

    /**
     * ズームを設定
     */
    public void setZoom(float zoom) {
        // Clamps to the table values at the min and max indices, e.g. 3 becomes 4 with the
        // defaults.
        if (zoom >= getMaxZoom()) {
            zoom = getMaxZoom();
        } else if (zoom <= getMinZoom()) {
            zoom = getMinZoom();
        }
        renderer.setZoomLevel(zoom);
        // A lower zoom lowers the tilt limit: dropping from 9 to 4 cuts the limit from 80 to about
        // 21.7.
        refreshTilt();
    }

    public int getFixationRatioX() {
        return mFixationRatioX;
    }

    /**
     * ズームレベルを設定
     */
    public void setZoomLevel(float index) {
        // Fractional indices are interpolated by getZoomForIndex before clamping.
        float zoom = getZoomForIndex(index);
        setZoom(zoom);
    }

    /**
     * 向きを取得
     */
    public float getDirection() {
        return renderer.getDirection();
    }

    /**
     * ズームインデックスに対応するズーム値の取得.
     *
     * @param zoomIndex ズームインデックス
     * @return ズーム値
     */
    public float getZoomForIndex(float zoomIndex) {
        // Outside the table, the first or last value is returned. Between entries it interpolates
        // linearly: with table {4, 6, 10}, index 1.25 gives 6 + 4 * 0.25 = 7.
        if (zoomIndex <= 0) {
            return mZoomLevels[0];
        } else if (zoomIndex > mZoomLevels.length - 1) {
            return mZoomLevels[mZoomLevels.length - 1];
        } else if (zoomIndex == (int) zoomIndex) {
            return mZoomLevels[(int) zoomIndex];
        } else {
            float indexStart = (int) zoomIndex;
            float indexEnd = (int) zoomIndex + 1;
            float valueStart = mZoomLevels[(int) indexStart];
            float valueEnd = mZoomLevels[(int) indexEnd];
            return valueStart + (valueEnd - valueStart) * (zoomIndex - indexStart);
        }
    }

    /**
     * 傾斜を取得
     */
    public float getTilt() {
        return renderer.getTilt();
    }

    /**
     * ズーム値に対応するズームインデックスの取得.
     *
     * @param zoomValue ズーム値
     * @return ズームインデックス
     */
    public float getIndexForZoom(float zoomValue) {
        if (mZoomLevels[0] >= zoomValue) {
            return 0;
        } else if (mZoomLevels[mZoomLevels.length - 1] <= zoomValue) {
            return mZoomLevels.length - 1;
        }

        int indexS = 0;
        // Finds the entry just below the first value larger than zoomValue. The bounds checks
        // above guarantee such a value exists.
        for (int index = 1; index < mZoomLevels.length; index++) {
            if (mZoomLevels[index] > zoomValue) {
                indexS = index - 1;
                break;
            }
        }

        if (mZoomLevels[indexS] == zoomValue) {
            return indexS;
        } else {
            float indexStart = indexS;
            float indexEnd = indexS + 1;
            float valueStart = mZoomLevels[(int) indexStart];
            float valueEnd = mZoomLevels[(int) indexEnd];
            // Inverse of getZoomForIndex: with {4, 6, 10}, zoom 7 gives 1 + (7 - 6) / (10 - 6) =
            // 1.25.
            float index = indexStart + (zoomValue - valueStart) / (valueEnd - valueStart);
            return index;
        }
    }

    /**
     * 極角を取得
     */
    public float getPolar() {
        return renderer.getPolar();
    }

    /**
     * デフォルトのデータを設定
     */
    public void resetDefaults() {
        // Points at the shared ZOOM_LEVELS array itself, not a copy. Indices 4 and 21 allow zoom
        // 4..21, and the current zoom is re-clamped.
        mZoomLevels = ZOOM_LEVELS;
        mMinZoomIndex = 4;
        mMaxZoomIndex = 21;
        setZoom(renderer.getZoomLevel());
    }

    /**
     * 最大ズーム値を取得
     */
    public float getMaxZoom() {
        return mZoomLevels[mMaxZoomIndex];
    }

    /**
     * 最小ズーム値を取得
     */
    public float getMinZoom() {
        return mZoomLevels[mMinZoomIndex];
    }

    /**
     * 現在のズームインデックスを取得
     */
    public float getZoomIndex() {
        // Converts the renderer's zoom back through the active table, so the result can be
        // fractional.
        return getIndexForZoom(renderer.getZoomLevel());
    }

    /**
     * 最大ズームインデックスを取得
     */
    public int getMaxZoomIndex() {
        return mMaxZoomIndex;
    }

    /**
     * 最小ズームインデックスを取得
     */
    public int getMinZoomIndex() {
        return mMinZoomIndex;
    }

    /**
     * ズーム値を取得
     */
    public float getZoom() {
        return renderer.getZoomLevel();
    }
}
