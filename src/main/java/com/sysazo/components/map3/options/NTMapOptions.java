/*
 * Holds the settings a map is initialised with: the constructor fills in defaults, each setter
 * overwrites one or two fields, and the getters hand the values back. Nothing is validated or
 * clamped when stored. The datum shared by several members is read when a value is fetched, not
 * when it is set. So when no centre or location range has been set, getCenterLocation and
 * getLocationRange build a default in the current datum, and calling setMapDatum changes what they
 * return later. Values that were set explicitly are returned as given, whatever the datum.
 */
package com.sysazo.components.map3.options;

import android.graphics.PointF;
import android.graphics.Typeface;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.common.MapScaleUtils.Alignment;
import com.sysazo.components.map3.common.MapScaleUtils.DayNightMode;
import com.sysazo.components.map3.common.MapScaleUtils.ExtendedFocusPoint;
import com.sysazo.components.map3.common.MapScaleUtils.FocusPoint;
import com.sysazo.components.map3.common.MapScaleUtils.FollowMode;
import com.sysazo.components.map3.common.MapScaleUtils.GeodeticDatum;
import com.sysazo.components.map3.common.MapScaleUtils.MapLayerType;
import com.sysazo.components.map3.common.MapScaleUtils.MapTheme;
import com.sysazo.components.map3.common.MapScaleUtils.RenderMode;
import com.sysazo.components.map3.geo.GeoBounds;
import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.render.sky.SkyLayerCache;

import java.util.Map;

/**
 * 地図初期化時に各種設定を行う際に使用するオブジェクトクラスです.
 *
 */
public class NTMapOptions {

    /**
     * Sentinel the constructor puts into the layout id and the blank tile resource id, so a reader
     * can tell those two were never set.
     */
    public static final int UNDEFINE_ID = -1;

    /**
     * Zoom index, direction and tilt defaults below are copied into their fields by the
     * constructor; a later setter replaces them.
     */
    private static final float DEFAULT_ZOOM_INDEX = 15f;
    private static final float DEFAULT_DIRECTION = 0.0f;
    private static final float DEFAULT_TILT = 0.0f;
    /**
     * Default upper bound for tilt; setMaxTilt and setTilt store their values independently, so
     * nothing here keeps tilt at or below this.
     */
    private static final float DEFAULT_MAX_TILT = 45f;
    /**
     * Public so other code can compare against the frame rate the constructor uses.
     */
    public static final int DEFAULT_FRAME_RATE = 60;

    /**
     * Fallback centre, stored in WGS84 coordinates; getCenterLocation returns it directly for
     * WGS84 or converts it with GeoCalculator.toTokyoDatum when the datum is TOKYO.
     */
    private static final NTGeoLocation TOKYO_DATUM_WGS84 = new NTGeoLocation(35.681283, 139.766092);

    /**
     * This corner and the next one make up the fallback allowed range, in WGS84; getLocationRange
     * converts both when the datum is TOKYO.
     */
    private static final NTGeoLocation MIN_LOCATION_RANGE = new NTGeoLocation(20.0, 122.0);
    private static final NTGeoLocation MAX_LOCATION_RANGE = new NTGeoLocation(46.0, 154.0);


    /**
     * Supplied to the constructor and only read back through getAccess; no setter replaces it.
     */
    private NTMapAccess mAccess;

    private int mFrameRate;

    private RenderMode mMapViewType;

    private GeodeticDatum mDatum;

    private int mMapLayoutId;

    private boolean mIsMediaOverlay;

    private int mBlankTileResId;

    private MapTheme mMapDrawPriority;

    private boolean mIsMapLocalMode;

    private boolean mIsAnnotationLocalMode;

    private FollowMode mTrackingMode;

    private MapLayerType mPaletteType;

    private DayNightMode mDayNightMode;

    private boolean mIsClearScrollOffset;

    private boolean mIsClearCache;

    private int mCenterOffsetRatioX;

    private int mCenterOffsetRatioY;

    private boolean mIsScaleVisible;

    private Alignment mScaleGravity;

    private PointF mScaleOffset;

    private boolean mIsRoadVisible;

    private boolean mIsBuildingVisible;

    private boolean mIsLandmark3DVisible;

    private boolean mIsIndoorVisible;

    private Typeface mExternalCharTypeface;

    /**
     * The constructor creates a fresh instance, so this is non-null unless setSkyCondition is
     * passed null.
     */
    private SkyLayerCache mSkyCondition;


    /**
     * 中心位置です.
     */
    private NTGeoLocation mCenterLocation;

    /**
     * 縮尺インデックスです.
     */
    private float mZoomIndex;

    /**
     * 縮尺テーブルです.
     */
    private float[] mZoomTable;

    /**
     * 画面の回転方向です.
     */
    private float mDirection;

    /**
     * 画面の傾きです.
     */
    private float mTilt;

    /**
     * 画面の最大傾きです.
     */
    private float mMaxTilt;


    /**
     * 画面操作を有効にします.
     */
    private boolean mTouchEnable;

    /**
     * 回転操作を有効にします.
     */
    private boolean mTouchDirectionEnabled;

    /**
     * 傾き操作を有効にします.
     */
    private boolean mTouchTiltEnable;

    /**
     * マルチタッチでのスクロールを有効にします.
     */
    private boolean mMultiTouchScrollEnabled;

    /**
     * マルチタッチでのフリックを有効にします.
     */
    private boolean mMultiTouchFlingEnabled;

    /**
     * 長押しでのスクロールを有効にします.
     */
    private boolean mLongPressScrollEnabled;

    /**
     * ダブルタップの中心点です.
     */
    private ExtendedFocusPoint mDoubleTaCenterPoint;

    /**
     * マルチタッチの中心点です.
     */
    private FocusPoint mMultiTouchCenterPoint;


    /**
     * 位置設定の有効範囲です.
     */
    private GeoBounds mLocationRange;


    /**
     * Stays null until setCustomPalette is called.
     */
    private String mPaletteName;

    /**
     * Stays null until setSnowCoverResources is called; the getter returns the same map reference
     * that was stored.
     */
    private Map<MapScaleUtils.CoverThickness, Integer> mSnowCoverResources;


    /**
     * NTMapOptionsを構築します.
     */
    public NTMapOptions(final NTMapAccess access) {
        // Fields not assigned here keep Java defaults: the road, building, 3D landmark and indoor
        // flags start false. The typeface, centre, zoom table, location range, palette name and
        // snow resources start null. A null centre or range makes the matching getter fall back to
        // a datum-based default.
        mAccess = access;
        mFrameRate = DEFAULT_FRAME_RATE;
        mMapViewType = RenderMode.SURFACE;
        mDatum = GeodeticDatum.WGS84;
        mMapLayoutId = UNDEFINE_ID;
        mIsMediaOverlay = false;
        mBlankTileResId = UNDEFINE_ID;
        mMapDrawPriority = MapTheme.DEFAULT;
        mIsMapLocalMode = false;
        mIsAnnotationLocalMode = false;
        mTrackingMode = FollowMode.NONE;
        mPaletteType = MapLayerType.NORMAL;
        mDayNightMode = DayNightMode.DAY;
        mIsClearScrollOffset = false;
        mIsClearCache = false;
        mCenterOffsetRatioX = 0;
        mCenterOffsetRatioY = 0;
        mIsScaleVisible = true;
        mScaleGravity = Alignment.BOTTOM_RIGHT;
        // Starts at (0,0). getScaleOffset returns this same instance, so a caller changing the
        // returned point changes the stored offset.
        mScaleOffset = new PointF();

        mZoomIndex = DEFAULT_ZOOM_INDEX;
        mDirection = DEFAULT_DIRECTION;
        mTilt = DEFAULT_TILT;
        mMaxTilt = DEFAULT_MAX_TILT;

        mTouchEnable = true;
        mTouchDirectionEnabled = true;
        mTouchTiltEnable = true;
        mMultiTouchScrollEnabled = true;
        mMultiTouchFlingEnabled = true;
        // Long-press scrolling is the one touch gesture switched off by default.
        mLongPressScrollEnabled = false;
        mDoubleTaCenterPoint = ExtendedFocusPoint.TOUCH_FOCUS;
        mMultiTouchCenterPoint = FocusPoint.TOUCH_FOCUS;

        // Each options object gets its own cache, so two option objects never share sky state
        // unless setSkyCondition is given the same one.
        mSkyCondition = new SkyLayerCache();
    }

    public NTMapAccess getAccess() {
        return mAccess;
    }

    /**
     * アノテーションの身バッチ処理を利用するかを取得します.
     *
     * @return アノテーションの身バッチ処理を利用する場合はtrue、それ以外はfalse
     */
    public boolean getAnnotationLocalMode() {
        return mIsAnnotationLocalMode;
    }

    public int getBlankTileResId() {
        return mBlankTileResId;
    }

    /**
     * 中心点を取得します.
     *
     * @return 中心点
     */
    public NTGeoLocation getCenterLocation() {
        // An explicitly set centre wins and is not converted, so it must already be in the datum
        // the map uses.
        if (mCenterLocation != null) {
            return mCenterLocation;
        }
        // Decided on every call, so a datum changed after construction still affects the default.
        // For example, with TOKYO set and no centre, the WGS84 constant is converted and returned;
        // with WGS84 it is returned unchanged.
        if (mDatum == GeodeticDatum.TOKYO) {
            return GeoCalculator.toTokyoDatum(TOKYO_DATUM_WGS84);
        }
        return TOKYO_DATUM_WGS84;
    }

    /**
     * パレット名を取得します.
     *
     * @return 設定されたパレット名
     */
    public String getCustomPaletteName() {
        return mPaletteName;
    }

    public DayNightMode getDayNightMode() {
        return mDayNightMode;
    }

    /**
     * 回転方向を取得します.
     *
     * @return 回転方向
     */
    public float getDirection() {
        return mDirection;
    }

    /**
     * ダブルタップの中心点を取得します.
     *
     * @return ダブルタップの中心点
     */
    public ExtendedFocusPoint getDoubleTapCenterPoint() {
        return mDoubleTaCenterPoint;
    }

    public Typeface getExternalCharTypeface() {
        return mExternalCharTypeface;
    }

    /**
     * フレームレートをを取得します.
     *
     * @return フレームレート
     */
    public int getFrameRate() {
        return mFrameRate;
    }

    /**
     * 許容範囲を取得します.
     *
     * @return 許容範囲
     */
    public GeoBounds getLocationRange() {
        // An explicitly set range is returned as stored, without datum conversion.
        if (mLocationRange != null) {
            return mLocationRange;
        }

        // When no range was set, a new GeoBounds is built on each call, so callers never share one
        // default object. Under TOKYO both corners are converted first.
        if (mDatum == GeodeticDatum.TOKYO) {
            return new GeoBounds(GeoCalculator.toTokyoDatum(MIN_LOCATION_RANGE), GeoCalculator.toTokyoDatum(MAX_LOCATION_RANGE));
        }

        return new GeoBounds(MIN_LOCATION_RANGE, MAX_LOCATION_RANGE);
    }

    public GeodeticDatum getMapDatum() {
        return mDatum;
    }

    public MapTheme getMapDrawPriority() {
        return mMapDrawPriority;
    }

    public int getMapLayoutId() {
        return mMapLayoutId;
    }

    /**
     * 地図データのローカルモードを利用するかを取得します.
     *
     * @return 地図データのローカルモードを利用する場合はtrue、それ以外はfalse
     */
    public boolean getMapLocalMode() {
        return mIsMapLocalMode;
    }

    public RenderMode getMapViewType() {
        return mMapViewType;
    }

    public float getMaxTilt() {
        return mMaxTilt;
    }

    /**
     * マルチタッチの中心点を取得します.
     *
     * @return マルチタッチの中心点
     */
    public FocusPoint getMultiTouchCenterPoint() {
        return mMultiTouchCenterPoint;
    }

    public int getOffsetRatioX() {
        return mCenterOffsetRatioX;
    }

    public int getOffsetRatioY() {
        return mCenterOffsetRatioY;
    }

    /**
     * パレットの種類を取得します.
     *
     * @return 地図のパレット
     */
    public MapLayerType getPaletteType() {
        return mPaletteType;
    }

    public Alignment getScaleGravity() {
        return mScaleGravity;
    }

    public PointF getScaleOffset() {
        // Returns the stored PointF itself rather than a copy.
        return mScaleOffset;
    }

    public SkyLayerCache getSkyCondition() {
        // The same cache instance the constructor or setSkyCondition stored.
        return mSkyCondition;
    }

    public Map<MapScaleUtils.CoverThickness, Integer> getSnowCoverResources() {
        return mSnowCoverResources;
    }

    /**
     * 傾きを取得します.
     *
     * @return 傾き
     */
    public float getTilt() {
        return mTilt;
    }

    /**
     * 追従モードを取得します.
     *
     * @return 地図の追従状態
     */
    public FollowMode getTrackingMode() {
        return mTrackingMode;
    }

    /**
     * 縮尺インデックスを取得します.
     *
     * @return 縮尺インデックス
     */
    public float getZoomIndex() {
        return mZoomIndex;
    }

    /**
     * 縮尺テーブルを取得します.
     *
     * @return 縮尺テーブル
     */
    public float[] getZoomTable() {
        // Null until setZoomTable runs; setZoomIndex alone never fills it.
        return mZoomTable;
    }

    public boolean isBuildingVisible() {
        return mIsBuildingVisible;
    }

    public boolean isClearCache() {
        return mIsClearCache;
    }

    public boolean isClearScrollOffset() {
        return mIsClearScrollOffset;
    }

    public boolean isIndoorVisible() {
        return mIsIndoorVisible;
    }

    public boolean isLandmark3DVisible() {
        return mIsLandmark3DVisible;
    }

    public boolean isLongPressScrollEnabled() {
        return mLongPressScrollEnabled;
    }

    public boolean isMediaOverlay() {
        return mIsMediaOverlay;
    }

    public boolean isMultiTouchFlingEnabled() {
        return mMultiTouchFlingEnabled;
    }

    public boolean isMultiTouchScrollEnabled() {
        return mMultiTouchScrollEnabled;
    }

    public boolean isRoadVisible() {
        return mIsRoadVisible;
    }

    public boolean isScaleVisible() {
        return mIsScaleVisible;
    }

    /**
     * 回転操作の有効/無効を取得します.
     *
     * @return trueの場合に有効.
     */
    public boolean isTouchDirectionEnabled() {
        return mTouchDirectionEnabled;
    }

    /**
     * 画面操作の有効/無効を取得します.
     *
     * @return trueの場合に有効.
     */
    public boolean isTouchEnabled() {
        return mTouchEnable;
    }

    /**
     * 傾き操作の有効/無効を取得します.
     *
     * @return trueの場合に有効.
     */
    public boolean isTouchTiltEnabled() {
        return mTouchTiltEnable;
    }

    /**
     * アノテーションの則バッチ処理を利用するかを設定します.
     *
     * @param isReal trueの場合、アノテーションの則バッチ処理を利用する.
     */
    public void setAnnotationLocalMode(final boolean isReal) {
        // Only stores the flag; nothing here ties it to setMapLocalMode.
        mIsAnnotationLocalMode = isReal;
    }

    public void setBlankTileResId(int resourceId) {
        mBlankTileResId = resourceId;
    }

    public void setBuildingVisible(boolean visible) {
        mIsBuildingVisible = visible;
    }

    /**
     * 中心位置を設定します.
     *
     * @param geoLocation 中心点
     */
    public void setCenterLocation(final NTGeoLocation geoLocation) {
        // Passing null restores the datum-based default in getCenterLocation.
        mCenterLocation = geoLocation;
    }

    /**
     * Both ratios are stored as given, with no range check; the constructor starts them at 0.
     */
    public void setCenterOffsetRatio(int x, int y) {
        mCenterOffsetRatioX = x;
        mCenterOffsetRatioY = y;
    }

    /**
     * パレットを設定します.
     *
     * @param customPaletteName パレットの名前
     */
    public void setCustomPalette(String customPaletteName) {
        // Independent of setPaletteTypeMode; both values are kept and returned separately.
        mPaletteName = customPaletteName;
    }

    /**
     * 回転方向設定します.
     *
     * @param direction 回転方向
     */
    public void setDirection(final float direction) {
        mDirection = direction;
    }

    /**
     * ダブルタップの中心点を設定します.
     *
     * @param doubleTapCenterPoint ダブルタップの中心点
     */
    public void setDoubleTapCenterPoint(final ExtendedFocusPoint doubleTapCenterPoint) {
        mDoubleTaCenterPoint = doubleTapCenterPoint;
    }

    public void setExternalCharTypeface(Typeface typeface) {
        mExternalCharTypeface = typeface;
    }

    public void setFrameRate(final int frameRate) {
        // Not checked against DEFAULT_FRAME_RATE or any bound; zero or negative values are stored
        // as is.
        mFrameRate = frameRate;
    }

    public void setIndoorVisible(boolean visible) {
        mIsIndoorVisible = visible;
    }

    public void setIsClearCache(boolean isClearCache) {
        mIsClearCache = isClearCache;
    }

    public void setIsClearScrollOffset(boolean isClearScrollOffset) {
        mIsClearScrollOffset = isClearScrollOffset;
    }

    public void setLandmark3DVisible(boolean visible) {
        mIsLandmark3DVisible = visible;
    }

    /**
     * 許容範囲を設定します.
     *
     * @param locationRange 許容範囲
     */
    public void setLocationRange(final GeoBounds locationRange) {
        // Passing null restores the datum-based default in getLocationRange.
        mLocationRange = locationRange;
    }

    public void setLongPressScrollEnabled(final boolean enable) {
        mLongPressScrollEnabled = enable;
    }

    public void setMapDatum(GeodeticDatum datum) {
        // Changes the fallbacks of getCenterLocation and getLocationRange, but not a centre or
        // range already set, so those must be given in the new datum by the caller.
        mDatum = datum;
    }

    public void setMapLayoutId(int resourceId) {
        // Storing UNDEFINE_ID here returns the field to its initial unset value.
        mMapLayoutId = resourceId;
    }

    /**
     * 地図データのローカルモードを利用するかを設定します.
     *
     * @param isReal trueの場合、地図データのローカルモードを利用.
     */
    public void setMapLocalMode(final boolean isReal) {
        mIsMapLocalMode = isReal;
    }

    public void setMapViewType(final RenderMode renderMode) {
        mMapViewType = renderMode;
    }

    public void setMaxTilt(float max) {
        // Stored without comparing to the current tilt.
        mMaxTilt = max;
    }

    /**
     * メディアオーブレイ用の地図か指定します.
     *
     * @param isMediaOverlay trueの場合, 市街図やスタンプ上で描画する地図
     */
    public void setMediaOverlay(final boolean isMediaOverlay) {
        // Only the flag is stored; it has no effect on other options in this class.
        mIsMediaOverlay = isMediaOverlay;
    }

    /**
     * マルチタッチの中心点を設定します.
     *
     * @param multiTouchCenterPoint マルチタッチの中心点
     */
    public void setMultiTouchCenterPoint(final FocusPoint multiTouchCenterPoint) {
        mMultiTouchCenterPoint = multiTouchCenterPoint;
    }

    public void setMultiTouchFlingEnabled(final boolean enable) {
        mMultiTouchFlingEnabled = enable;
    }

    public void setMultiTouchScrollEnabled(final boolean enable) {
        mMultiTouchScrollEnabled = enable;
    }

    /**
     * パレットを設定します.
     *
     * @param mapLayerType パレット
     */
    public void setPaletteTypeMode(MapLayerType mapLayerType, DayNightMode mapDayNightMode) {
        // Palette type and day/night mode are always replaced together; this is the only setter
        // that changes the day/night mode.
        mPaletteType = mapLayerType;
        mDayNightMode = mapDayNightMode;
    }

    public void setRoadVisible(boolean visible) {
        mIsRoadVisible = visible;
    }

    public void setScaleGravity(Alignment alignment) {
        mScaleGravity = alignment;
    }

    public void setScaleOffset(PointF offset) {
        // Keeps the caller's reference, so later changes to that point show through
        // getScaleOffset; null is accepted.
        mScaleOffset = offset;
    }

    public void setScaleVisible(boolean visible) {
        mIsScaleVisible = visible;
    }

    public void setSkyCondition(SkyLayerCache skyCondition) {
        // Replaces the constructor-created cache; null is stored as given.
        mSkyCondition = skyCondition;
    }

    public void setSnowCoverResources(Map<MapScaleUtils.CoverThickness, Integer> snowCoverResources) {
        // Keeps the caller's map reference rather than copying it.
        mSnowCoverResources = snowCoverResources;
    }

    /**
     * 傾きを設定します.
     *
     * @param tilt 傾き
     */
    public void setTilt(final float tilt) {
        // Not limited by mMaxTilt at this point.
        mTilt = tilt;
    }

    /**
     * 回転操作の有効/無効を設定します.
     *
     * @param directionEnable trueで有効にする.
     */
    public void setTouchDirectionEnabled(final boolean directionEnable) {
        mTouchDirectionEnabled = directionEnable;
    }

    /**
     * 画面操作の有効/無効を設定します.
     *
     * @param enable trueで有効にする.
     */
    public void setTouchEnabled(final boolean enable) {
        // Stored separately from the direction and tilt flags; this class does not derive one from
        // the others.
        mTouchEnable = enable;
    }

    /**
     * 傾き操作の有効/無効を設定します.
     *
     * @param tiltEnable trueで有効にする.
     */
    public void setTouchTiltEnabled(final boolean tiltEnable) {
        mTouchTiltEnable = tiltEnable;
    }

    /**
     * 追従モードを設定します.
     *
     * @param mode 地図の追従状態
     */
    public void setTrackingMode(final FollowMode mode) {
        mTrackingMode = mode;
    }

    /**
     * 縮尺を設定します.
     *
     * @param zoom 縮尺インデックス
     */
    public void setZoomIndex(final float zoom) {
        // Changes only the index; any table set earlier is kept.
        mZoomIndex = zoom;
    }

    /**
     * 縮尺テーブルを設定します.
     *
     * @param zoomTable 縮尺テーブル
     * @param zoomIndex 縮尺インデックス
     */
    public void setZoomTable(final float[] zoomTable, final float zoomIndex) {
        // Sets table and index in one call so they are stored together; a null table is accepted
        // and getZoomTable then returns null.
        mZoomTable = zoomTable;
        mZoomIndex = zoomIndex;
    }
}
