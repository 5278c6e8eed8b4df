/*
 * Gson-mapped record for one spot entry of the "items" array, covering identity, tags, name and
 * text, address and contact fields, a display coordinate, search coordinates, and optional nested
 * blocks for parking, fuel prices, floor, mileage, speed camera and police trap. Any key missing
 * from the JSON leaves its field null, because every field here is an object type. Getters hand
 * back the stored objects themselves. After Gson fills the fields, setCoordUnit has to pass the
 * unit down to the coordinates before any of them is converted with toGeoLocation.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.common.MapScaleUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NTMapSpotParseData implements Serializable {

    @SerializedName("spot_id")
    private String mSpotId;

    @SerializedName("tags")
    private List<String> mTags;

    @SerializedName("name")
    private String mName;

    @SerializedName("caption")
    private String mCaption;

    @SerializedName("contents")
    private String mContents;

    @SerializedName("related_tags")
    private List<String> mRelatedTags;

    /**
     * Single display point whose unit comes from setCoordUnit, not from the JSON.
     */
    @SerializedName("disp_coord")
    private NTMapSpotParseCoordinate mDispCoordinate;

    /**
     * May be null when the key is absent, which setCoordUnit allows for.
     */
    @SerializedName("search_coord")
    private List<NTMapSpotParseCoordinate> mSearchCoordinate;

    @SerializedName("address")
    private String mAddress;

    @SerializedName("postal_code")
    private String mPostalCode;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("node_id")
    private String mNodeId;

    @SerializedName("ntjcode")
    private String mNtjCode;

    @SerializedName("real_time_info")
    private String mRealTimeInfo;

    /**
     * Compared with equals by NTMapSpotParseGroup.getMapSpotList(String), so every entry filtered
     * that way needs a "mesh" value.
     */
    @SerializedName("mesh")
    private String mMeshName;

    @SerializedName("prov_id")
    private String mProviderId;

    @SerializedName("parking")
    private NTMapSpotParseParking mParking;

    @SerializedName("gas_price")
    private NTMapSpotParseGasPrice mGasPrice;

    @SerializedName("floor")
    private NTMapSpotParseFloor mFloor;

    @SerializedName("mileage")
    private NTMapSpotParseMileage mMileage;

    /**
     * Free-form string pairs taken as given from the JSON object under "detail_keys".
     */
    @SerializedName("detail_keys")
    private Map<String, String> mDetailKeys;

    @SerializedName("speed_camera")
    private NTMapSpotParseSpeedCamera mSpeedCamera;

    @SerializedName("police_trap")
    private NTMapSpotParsePoliceTrap mPoliceTrap;

    public String getAddress() {
        return mAddress;
    }

    public String getCaption() {
        return mCaption;
    }

    public String getContents() {
        return mContents;
    }

    public Map<String, String> getDetailKeys() {
        return mDetailKeys;
    }

    public NTMapSpotParseCoordinate getDispCoordinate() {
        return mDispCoordinate;
    }

    public NTMapSpotParseFloor getFloor() {
        return mFloor;
    }

    public NTMapSpotParseGasPrice getGasPrice() {
        return mGasPrice;
    }

    public String getMeshName() {
        return mMeshName;
    }

    public NTMapSpotParseMileage getMileage() {
        return mMileage;
    }

    public String getName() {
        return mName;
    }

    public String getNodeId() {
        return mNodeId;
    }

    public String getNtjCode() {
        return mNtjCode;
    }

    public NTMapSpotParseParking getParking() {
        return mParking;
    }

    public String getPhone() {
        return mPhone;
    }

    public NTMapSpotParsePoliceTrap getPoliceTrap() {
        return mPoliceTrap;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public String getProviderId() {
        return mProviderId;
    }

    public String getRealTimeInfo() {
        return mRealTimeInfo;
    }

    public List<String> getRelatedTags() {
        return mRelatedTags;
    }

    public List<NTMapSpotParseCoordinate> getSearchCoordinate() {
        return mSearchCoordinate;
    }

    public NTMapSpotParseSpeedCamera getSpeedCamera() {
        return mSpeedCamera;
    }

    public String getSpotId() {
        return mSpotId;
    }

    public List<String> getTags() {
        return mTags;
    }

    /**
     * Package-private, so code in this package such as NTMapSpotParseGroup.create does the
     * stamping. It gives one unit to the display coordinate and to each search coordinate, and
     * skips whichever of the two is null. Elements of the search list are not null-checked, so a
     * JSON null inside that array throws here.
     */
    void setCoordUnit(MapScaleUtils.UnitType coordUnit) {
        if (mDispCoordinate != null) {
            mDispCoordinate.setCoordUnit(coordUnit);
        }
        if (mSearchCoordinate != null) {
            for (NTMapSpotParseCoordinate coord : mSearchCoordinate) {
                coord.setCoordUnit(coordUnit);
            }
        }
    }

}
