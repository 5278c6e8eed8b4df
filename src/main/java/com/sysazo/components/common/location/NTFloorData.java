/*
 * Identifies a floor by area, building and floor ID, plus an indoor flag and an optional display
 * name. Equality and hashing use only the three IDs, so two instances that differ only in flag or
 * name are equal. The indoor flag is either passed in or derived from the floor ID. The display
 * name is the one set explicitly, otherwise text derived from the floor ID.
 */
package com.sysazo.components.common.location;

import java.io.Serializable;

/**
 * 平面図の構成情報を表します.<br>
 * 特定フロアの識別子となります.<br>
 */
public class NTFloorData implements Serializable {

    private static final long serialVersionUID = -4381485803193395087L;

    /**
     * 屋外フロアを表す定数.
     */
    public static final int OUTDOOR_FLOOR_ID = 0;

    /**
     * 無効なフロアの場合に返される識別子.
     */
    public static final int INVALID_FLOOR_ID = 2047;

    /**
     * 無効なエリアIDを表す定数.
     */
    public static final int INVALID_AREA_ID = 0;

    /**
     * 無効な建物IDを表す定数.
     */
    public static final int INVALID_BUILDING_ID = 0;

    /**
     * エリアID.
     */
    private final int mAreaID;

    /**
     * 建物ID.
     */
    private final int mBuildingID;

    /**
     * フロアID.
     */
    private final int mFloorID;

    /**
     * 屋内フロアの場合true.
     */
    private final boolean mIsIndoor;

    /**
     * 表示用フロア.
     */
    private String mFloorName;

    /**
     * コンストラクタ.
     */
    public NTFloorData() {
        // The default instance has all three IDs at their invalid values, so isValid returns
        // false.
        mAreaID = INVALID_AREA_ID;
        mBuildingID = INVALID_BUILDING_ID;
        mFloorID = INVALID_FLOOR_ID;
        mIsIndoor = false;
        mFloorName = null;
    }

    /**
     * コンストラクタ
     *
     * @param areaID      エリアID
     * @param buildingID  建物ID
     * @param floor       フロアID
     * @param isIndoor    屋内フロアの場合true
     */
    public NTFloorData(int areaID, int buildingID, int floor, boolean isIndoor) {
        mAreaID = areaID;
        mBuildingID = buildingID;
        mFloorID = floor;
        mIsIndoor = isIndoor;
        mFloorName = null;
    }

    /**
     * コンストラクタ
     *
     * @param areaID      エリアID
     * @param buildingID  建物ID
     * @param floor       フロアID
     */
    public NTFloorData(int areaID, int buildingID, int floor) {
        mAreaID = areaID;
        mBuildingID = buildingID;
        mFloorID = floor;
        mIsIndoor = judgeIndoor(floor);
        mFloorName = null;
    }

    /**
     * コンストラクタ
     *
     * @param areaID      エリアID
     * @param buildingID  建物ID
     * @param floor       フロアID
     * @param mFloorName  表示用フロア
     */
    public NTFloorData(int areaID, int buildingID, int floor, String mFloorName) {
        mAreaID = areaID;
        mBuildingID = buildingID;
        mFloorID = floor;
        mIsIndoor = judgeIndoor(floor);
        this.mFloorName = mFloorName;
    }

    /**
     * コンストラクタ.
     *
     * @param another 別のインスタンスデータ.
     */
    public NTFloorData(NTFloorData another) {
        // A null source throws. The name is read through getFloorName, so a derived name is stored
        // in the copy as an explicit one.
        mAreaID = another.getAreaID();
        mBuildingID = another.getBuildingID();
        mFloorID = another.getFloorID();
        mIsIndoor = another.isIndoor();
        mFloorName = another.getFloorName();
    }

    /**
     * フロアIDよりフロア名を算出.
     */
    private String getConvertedFloorName(int floor) {
        // The invalid floor ID has no name and yields null.
        if ((floor == INVALID_FLOOR_ID) || (floor == INVALID_FLOOR_ID)) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        // A nonzero floor % 10 adds an M prefix and raises the level abs(floor)/10 by one; a
        // negative ID adds B. Examples: 20 gives 2F, 25 gives M3F, -10 gives B1F, -15 gives MB2F
        // because -15 % 10 is -5 in Java, and 0 gives 0F.
        int mod = floor % 10;
        if (mod != 0) {
            buffer.append("M");
        }
        if (floor < 0) {
            buffer.append("B");
        }
        if (mod != 0) {
            buffer.append(String.format("%dF", Math.abs(floor) / 10 + 1));
        } else {
            buffer.append(String.format("%dF", Math.abs(floor) / 10));
        }
        return buffer.toString();
    }

    @Override
    public int hashCode() {
        // Combines only the three IDs, matching equals, so instances that are equal by ID hash
        // alike.
        int result = 17;
        result = 31 * result + mAreaID;
        result = 31 * result + mBuildingID;
        result = 31 * result + mFloorID;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof and returns false.
        if (!(obj instanceof NTFloorData)) {
            return false;
        }
        NTFloorData data = (NTFloorData) obj;
        return mAreaID == data.getAreaID()
                && mBuildingID == data.getBuildingID()
                && mFloorID == data.getFloorID();
    }

    /**
     * 無効なフロアか判定.<br>
     * 全ての識別IDが無効値を示す場合falseとなります。<br><br>
     *
     * @return 全ての識別IDが無効値を示す場合false<br>
     */
    public boolean isValid() {
        // Only the all-invalid combination is rejected, e.g. area 0 and building 0 with floor 0
        // count as valid because 0 is not the invalid floor ID.
        return !(mAreaID == INVALID_AREA_ID
                && mBuildingID == INVALID_BUILDING_ID
                && mFloorID == INVALID_FLOOR_ID);
    }

    /**
     * エリアIDを取得.<br><br>
     *
     * @return エリアID<br>
     */
    public int getAreaID() {
        return mAreaID;
    }

    /**
     * 建物IDを取得.<br><br>
     *
     * @return 建物ID<br>
     */
    public int getBuildingID() {
        return mBuildingID;
    }

    /**
     * フロアIDを取得.<br><br>
     *
     * @return フロアID<br>
     */
    public int getFloorID() {
        return mFloorID;
    }

    /**
     * 表示用フロアを取得.<br><br>
     *
     * @return 表示用フロア<br>
     */
    public String getFloorName() {
        if (null != mFloorName) {
            return mFloorName;
        }
        // The derived name is rebuilt on each call and is not cached.
        return getConvertedFloorName(mFloorID);
    }

    /**
     * 屋内フロア情報か判定.<br><br>
     *
     * @return 屋内フロア情報の場合true<br>
     */
    public boolean isIndoor() {
        return mIsIndoor;
    }

    private boolean judgeIndoor(int floorID) {
        // Floor 0 (outdoor) and 2047 (invalid) are not indoor; any other ID, negative ones
        // included, is.
        return !((floorID == OUTDOOR_FLOOR_ID) || (floorID == INVALID_FLOOR_ID));
    }

    /**
     * 表示用フロア情報を設定.<br>
     * このフロア情報は{@link #getFloorName()}で取得する以外では利用しません。<br>
     *
     * @param name 表示用フロア情報.<br>
     */
    public void setFloorName(String name) {
        mFloorName = name;
    }

}
