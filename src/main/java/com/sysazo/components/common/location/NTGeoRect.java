/*
 * Represents a latitude/longitude box by a minimum and a maximum corner, each an NTGeoLocation in
 * milliseconds of arc. The corner fields are public and final, and the getters return them
 * directly, so changes made through them alter the box. The box can be set outright, grown point
 * by point with intersect, tested for holding a point (edges included), and tested for overlapping
 * another box (edges excluded). A box has a value only while both corners are valid.
 */
package com.sysazo.components.common.location;

public class NTGeoRect {
    public final NTGeoLocation mMinLocation = new NTGeoLocation();
    public final NTGeoLocation mMaxLocation = new NTGeoLocation();

    public NTGeoRect() {
    }

    /**
     * コンストラクタ.<br>
     * 開始位置・終了位置より指定.<br><br>
     *
     * @param minLatitude  始点の緯度<br>
     * @param minLongitude 始点の経度<br>
     * @param maxLatitude  終点の緯度<br>
     * @param maxLongitude 終点の経度<br>
     */
    public NTGeoRect(int minLatitude, int minLongitude, int maxLatitude, int maxLongitude) {
        set(minLatitude, minLongitude, maxLatitude, maxLongitude);
    }

    /**
     * コンストラクタ.<br>
     * 開始位置・終了位置より指定.<br><br>
     *
     * @param minLocation 始点<br>
     * @param maxLocation 終点<br>
     */
    public NTGeoRect(NTGeoLocation minLocation,
            NTGeoLocation maxLocation) {
        set(minLocation, maxLocation);
    }

    /**
     * 指定の位置情報のデータがこのインスタンス内に含まれるか判定.<br><br>
     *
     * @param location 位置<br>
     * @return 含まれる場合はtrue<br>
     */
    public boolean contains(final NTGeoLocation location) {
        // A null location is outside. An invalid location or box is not rejected here, and its -1
        // fields are compared as ordinary numbers.
        if (location == null) {
            return false;
        }
        final int targetLatitude = location.getLatitudeMillSec();
        final int targetLongitude = location.getLongitudeMillSec();

        final int minLatitude = mMinLocation.getLatitudeMillSec();
        final int minLongitude = mMinLocation.getLongitudeMillSec();
        final int maxLatitude = mMaxLocation.getLatitudeMillSec();
        final int maxLongitude = mMaxLocation.getLongitudeMillSec();
        // Bounds are inclusive, e.g. with min (10, 20) and max (30, 40) as latitude, longitude,
        // the edge point (30, 20) is contained.
        return (minLongitude <= targetLongitude
                && maxLongitude >= targetLongitude
                && minLatitude <= targetLatitude
                && maxLatitude >= targetLatitude) ? true : false;
    }

    /**
     * 緯度の差分幅（Latitude）を取得.<br>
     *
     * @return 緯度の差分（ミリ秒）<br>
     */
    public int getDeltaLan() {
        // Max minus min latitude, e.g. 30 - 10 = 20; there is no validity check, so an unset
        // corner contributes -1.
        return mMaxLocation.getLatitudeMillSec() - mMinLocation.getLatitudeMillSec();
    }

    /**
     * 経度の差分幅（Longitude）を取得.<br>
     *
     * @return 経度の差分（ミリ秒）<br>
     */
    public int getDelataLon() {
        return mMaxLocation.getLongitudeMillSec() - mMinLocation.getLongitudeMillSec();
    }

    /**
     * このインスタンスの最大値終点を取得.<br>
     *
     * @return 最大値終点の位置<br>
     */
    public NTGeoLocation getMaxLocation() {
        return mMaxLocation;
    }

    /**
     * このインスタンスの最小値始点を取得.<br>
     *
     * @return 最小値始点の位置<br>
     */
    public NTGeoLocation getMinLocation() {
        return mMinLocation;
    }

    /**
     * 位置を追加して、その位置を含むように範囲を作成します.<br>
     * 範囲外の場合、追加位置を含むように範囲を広げます.<br><br>
     *
     * @param locaiton 追加する位置<br>
     */
    public void intersect(NTGeoLocation locaiton) {
        // An invalid location is ignored and a null one throws. Unset corners first take the
        // location itself, so the first valid point makes a zero-size box.
        if (!locaiton.existValue()) {
            return;
        }

        if (!mMinLocation.existValue()) {
            mMinLocation.set(locaiton);
        }

        if (!mMaxLocation.existValue()) {
            mMaxLocation.set(locaiton);
        }

        final int targetLatitude = locaiton.getLatitudeMillSec();
        final int targetLongitude = locaiton.getLongitudeMillSec();

        final int minLatitude = mMinLocation.getLatitudeMillSec();
        final int minLongitude = mMinLocation.getLongitudeMillSec();
        final int maxLatitude = mMaxLocation.getLatitudeMillSec();
        final int maxLongitude = mMaxLocation.getLongitudeMillSec();

        // Each corner moves outward only where the new point lies beyond it, e.g. min (10, 20) and
        // max (30, 40) plus point (50, 5) become min (10, 5) and max (50, 40).
        mMinLocation.set(Math.min(targetLatitude, minLatitude), Math.min(targetLongitude, minLongitude));
        mMaxLocation.set(Math.max(targetLatitude, maxLatitude), Math.max(targetLongitude, maxLongitude));
    }

    /**
     * 指定の位置矩形と重なるかを判定.<br><br>
     *
     * @param rect 位置矩形<br>
     * @return 重なる場合はtrue<br>
     */
    public boolean intersects(NTGeoRect rect) {
        // If either box is unset there is no overlap; a null rect throws.
        if (!rect.existValue()) {
            return false;
        }
        if (!existValue()) {
            return false;
        }

        // Strict comparisons mean boxes that only share an edge do not overlap, e.g. a max
        // longitude of 40 against another box's min longitude of 40 gives false.
        return (mMinLocation.getLongitudeMillSec() < rect.getMaxLocation().getLongitudeMillSec()
                && rect.getMinLocation().getLongitudeMillSec() < mMaxLocation.getLongitudeMillSec()
                && mMinLocation.getLatitudeMillSec() < rect.getMaxLocation().getLatitudeMillSec()
                && rect.getMinLocation().getLatitudeMillSec() < mMaxLocation.getLatitudeMillSec());
    }

    /**
     * 矩形の座標値がセットされているか判定.<br><br>
     *
     * @return 座標値がセットされている場合はtrue<br>
     */
    public boolean existValue() {
        return (mMinLocation.existValue() && mMaxLocation.existValue());
    }

    /**
     * 値を設定.<br>
     * 開始地点-終点の位置でセット.<br><br>
     *
     * @param minLatitude  開始地点の緯度（ミリ秒）
     * @param minLongitude 開始地点の経度（ミリ秒）
     * @param maxLatitude  終点の緯度（ミリ秒）
     * @param maxLongitude 終点の経度（ミリ秒）
     */
    public void set(int minLatitude, int minLongitude, int maxLatitude, int maxLongitude) {
        // Each corner goes through NTGeoLocation.set, so a -1 in either coordinate clears that
        // corner and existValue becomes false.
        setMinLocation(minLatitude, minLongitude);
        setMaxLocation(maxLatitude, maxLongitude);
    }

    /**
     * 値を設定.<br>
     * 開始地点-終点の位置でセット.<br><br>
     *
     * @param minLocation 開始地点<br>
     * @param maxLocation 終点<br>
     */
    public void set(NTGeoLocation minLocation, NTGeoLocation maxLocation) {
        // A null argument clears the matching corner rather than throwing.
        setMinLocation(minLocation);
        setMaxLocation(maxLocation);
    }

    /**
     * 開始地点の値を設定.<br><br>
     *
     * @param latitude  開始地点の緯度（ミリ秒）
     * @param longitude 開始地点の経度（ミリ秒）
     */
    public void setMinLocation(int latitude, int longitude) {
        mMinLocation.set(latitude, longitude);
    }

    /**
     * 開始地点を設定.<br><br>
     *
     * @param location 開始地点の位置.<br>
     */
    public void setMinLocation(NTGeoLocation location) {
        mMinLocation.set(location);
    }

    /**
     * 終点の値を設定.<br><br>
     *
     * @param latitude  終点の緯度（ミリ秒）
     * @param longitude 終点の経度（ミリ秒）
     */
    public void setMaxLocation(int latitude, int longitude) {
        mMaxLocation.set(latitude, longitude);
    }

    /**
     * 終点を設定.<br><br>
     *
     * @param location 終点の位置.<br>
     */
    public void setMaxLocation(NTGeoLocation location) {
        mMaxLocation.set(location);
    }
}
