/*
 * Models one map spot as plain fields: texts, tags, coordinates, optional price, mileage, camera
 * and trap data, and a string map of per-kind ids. The instance moves between Android components
 * as a Parcel. writeToParcel writes every field in a fixed sequence and the private Parcel
 * constructor, reached through CREATOR, reads them back in the same sequence, so the two must
 * change together. The id accessors read and write fixed keys in that map. Coordinates are kept as
 * NTCoord and converted to and from NTGeoLocation at the getters and setters.
 */
package com.sysazo.components.map3.render.mapIcon;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.mapIcon.data.NTCoord;
import com.sysazo.components.map3.render.mapIcon.data.NTGasPrice;
import com.sysazo.components.map3.render.mapIcon.data.NTMileage;
import com.sysazo.components.map3.render.mapIcon.data.NTPoliceTrap;
import com.sysazo.components.map3.render.mapIcon.data.NTSpeedCamera;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * スポット情報のmodel。
 */
@Deprecated
public class NTMapSpot extends BaseMapIcon implements Parcelable {

    private String mesh;
    private List<String> tags;
    private String provId;
    private String spotId;
    /**
     * Backs every id getter and setter through fixed keys such as "event_id". Within this class it
     * is assigned only in the Parcel constructor, so an instance built with the default
     * constructor has no map.
     */
    private Map<String, String> detailKeys;
    private String name;
    /**
     * Display coordinate behind getLocation and setLocation. searchCoord holds further coordinates
     * exposed as NTGeoLocation by getSearchCoord.
     */
    private NTCoord dispCoord;
    private List<NTCoord> searchCoord;
    private String address;
    private String phone;
    private String postalCode;
    private String caption;
    private String contents;
    private String realTimeInfo;
    private NTGasPrice gasPrice;
    private NTMileage mileage;
    /**
     * Public as well as exposed through getters. Code may change these two directly, bypassing any
     * setter.
     */
    public NTSpeedCamera speedCamera;
    public NTPoliceTrap policeTrap;

    /**
     * デフォルトコンストラクタ
     */
    public NTMapSpot() {
        super();
    }

    /**
     * parcelの内容をもとにインスタンスを生成
     *
     * @param in 読み込み元のparcel
     */
    private NTMapSpot(Parcel in) {
        // Reads must follow writeToParcel exactly, field by field. A reordered or added field
        // shifts every later read.
        super();

        this.mesh = in.readString();
        this.tags = in.createStringArrayList();
        this.provId = in.readString();
        this.spotId = in.readString();
        // Unchecked cast of whatever Serializable was written. This matches the map that
        // writeToParcel stores with writeSerializable.
        this.detailKeys = (Map<String, String>) in.readSerializable();
        this.name = in.readString();
        this.dispCoord = in.readParcelable(NTGeoLocation.class.getClassLoader());
        this.searchCoord = new ArrayList<NTCoord>();
        // readList fills the list passed in, so a fresh list is created first. A spot that came
        // from a parcel therefore never has a null searchCoord.
        in.readList(this.searchCoord, NTCoord.class.getClassLoader());
        this.address = in.readString();
        this.phone = in.readString();
        this.postalCode = in.readString();
        this.caption = in.readString();
        this.contents = in.readString();
        this.realTimeInfo = in.readString();
        this.gasPrice = in.readParcelable(NTGasPrice.class.getClassLoader());
        this.mileage = in.readParcelable(NTMileage.class.getClassLoader());
        this.speedCamera = in.readParcelable(NTSpeedCamera.class.getClassLoader());
        this.policeTrap = in.readParcelable(NTPoliceTrap.class.getClassLoader());
    }

    public String getAddress() {
        return this.address;
    }

    public String getAdvId() {
        // Each id getter returns null when there is no map, and also when the key is absent.
        if (this.detailKeys == null) {
            return null;
        }
        return this.detailKeys.get("adv_id");
    }

    public String getBroadcastId() {
        if (this.detailKeys == null) {
            return null;
        }
        return this.detailKeys.get("broadcast_id");
    }

    public String getCaption() {
        return this.caption;
    }

    public String getContents() {
        return this.contents;
    }

    public Map<String, String> getDetailKeys() {
        return this.detailKeys;
    }

    /**
     * Generic form of the id getters, with the same null result for a missing map or key.
     */
    public String getDetailKeysValue(String key) {
        String ret = null;
        if (this.detailKeys != null) {
            ret = this.detailKeys.get(key);
        }
        return ret;
    }

    public String getEventId() {
        if (this.detailKeys == null) {
            return null;
        }
        return this.detailKeys.get("event_id");
    }

    public NTGasPrice getGasPrice() {
        return this.gasPrice;
    }

    public String getLiveCameraId() {
        if (this.detailKeys == null) {
            return null;
        }
        return this.detailKeys.get("livecamera_id");
    }

    /**
     * Builds a new NTGeoLocation on each call, so changing the result does not alter the spot.
     * dispCoord must be set first, either by setLocation or from a parcel.
     */
    @Override
    public NTGeoLocation getLocation() {
        return new NTGeoLocation(this.dispCoord.getLatitude(),
                this.dispCoord.getLongitude());
    }

    public String getMesh() {
        return this.mesh;
    }

    public NTMileage getMileage() {
        return this.mileage;
    }

    public String getName() {
        return this.name;
    }

    public String getOrbisId() {
        if (this.detailKeys == null) {
            return null;
        }
        return this.detailKeys.get("orbis_id");
    }

    public String getPhone() {
        return this.phone;
    }

    public NTPoliceTrap getPoliceTrap() {
        return this.policeTrap;
    }

    public String getPoliceTrapId() {
        if (this.detailKeys == null) {
            return null;
        }
        return this.detailKeys.get("policetrap_id");
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public String getProgramId() {
        if (this.detailKeys == null) {
            return null;
        }
        return this.detailKeys.get("program_id");
    }

    public String getProvId() {
        return this.provId;
    }

    public String getRealTimeInfo() {
        return this.realTimeInfo;
    }

    /**
     * Always returns a new list. It is empty when searchCoord is null, so callers get a list
     * rather than null.
     */
    public List<NTGeoLocation> getSearchCoord() {
        List<NTGeoLocation> ret = new ArrayList<NTGeoLocation>();
        if (this.searchCoord == null) {
            return ret;
        }

        for (NTCoord item : this.searchCoord) {
            ret.add(new NTGeoLocation(item.getLatitude(),
                    item.getLongitude()));
        }
        return ret;
    }

    public NTSpeedCamera getSpeedCamera() {
        return this.speedCamera;
    }

    public String getSpotId() {
        return this.spotId;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public String getTelecastDate() {
        if (this.detailKeys == null) {
            return null;
        }
        return this.detailKeys.get("telecast_date");
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Each id setter silently does nothing when there is no map. The value is neither stored nor
     * reported.
     */
    public void setAdvId(String advId) {
        if (this.detailKeys == null) {
            return;
        }
        this.detailKeys.put("adv_id", advId);
    }

    public void setBroadcastId(String broadcastId) {
        if (this.detailKeys == null) {
            return;
        }
        this.detailKeys.put("broadcast_id", broadcastId);
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setEventId(String eventId) {
        if (this.detailKeys == null) {
            return;
        }
        this.detailKeys.put("event_id", eventId);
    }

    public void setLiveCameraId(String liveCameraId) {
        if (this.detailKeys == null) {
            return;
        }
        this.detailKeys.put("livecamera_id", liveCameraId);
    }

    /**
     * Stores millisecond latitude and longitude in a new NTCoord, replacing the previous display
     * coordinate. location must be non-null.
     */
    @Override
    public void setLocation(NTGeoLocation location) {
        this.dispCoord = new NTCoord(location.getLatitudeMillSec(),
                location.getLongitudeMillSec());
    }

    public void setMesh(String mesh) {
        this.mesh = mesh;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrbisId(String orbisId) {
        if (this.detailKeys == null) {
            return;
        }
        this.detailKeys.put("orbis_id", orbisId);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoliceTrapId(String policeTrapId) {
        if (this.detailKeys == null) {
            return;
        }
        this.detailKeys.put("policetrap_id", policeTrapId);
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setProgramId(String programId) {
        if (this.detailKeys == null) {
            return;
        }
        this.detailKeys.put("program_id", programId);
    }

    public void setProvId(String provId) {
        this.provId = provId;
    }

    public void setRealTimeInfo(String realTimeInfo) {
        this.realTimeInfo = realTimeInfo;
    }

    /**
     * Replaces the whole list with converted copies, using millisecond values as in setLocation.
     * coords must be non-null, and an empty list gives an empty searchCoord.
     */
    public void setSearchCoord(List<NTGeoLocation> coords) {
        List<NTCoord> ret = new ArrayList<NTCoord>();

        for (NTGeoLocation coord : coords) {
            ret.add(new NTCoord(coord.getLatitudeMillSec(),
                    coord.getLongitudeMillSec()));
        }
        this.searchCoord = ret;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTelecastDate(String telecastDate) {
        if (this.detailKeys == null) {
            return;
        }
        this.detailKeys.put("telecast_date", telecastDate);
    }

    /**
     * 0 declares that the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write sequence here defines the parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.mesh);
        out.writeStringList(this.tags);
        out.writeString(this.provId);
        out.writeString(this.spotId);
        // The map instance must be of a Serializable implementation, or this cast throws
        // ClassCastException.
        out.writeSerializable((Serializable) this.detailKeys);
        out.writeString(this.name);
        out.writeParcelable(this.dispCoord, flags);
        // Writes searchCoord as a generic list, which the Parcel constructor restores with
        // readList and NTCoord's class loader.
        out.writeList(this.searchCoord);
        out.writeString(this.address);
        out.writeString(this.phone);
        out.writeString(this.postalCode);
        out.writeString(this.caption);
        out.writeString(this.contents);
        out.writeString(this.realTimeInfo);
        out.writeParcelable(this.gasPrice, flags);
        out.writeParcelable(this.mileage, flags);
        out.writeParcelable(this.speedCamera, flags);
        out.writeParcelable(this.policeTrap, flags);
    }

    // Parcelableなクラスに必要
    public static final Parcelable.Creator<NTMapSpot> CREATOR = new Parcelable.Creator<NTMapSpot>() {
        public NTMapSpot newMapSpot(Parcel in) {
            return new NTMapSpot(in);
        }

        public NTMapSpot[] newMapSpotArray(int size) {
            return new NTMapSpot[size];
        }

        // Routes through newMapSpot to the private Parcel constructor.
        @Override
        public NTMapSpot createFromParcel(Parcel parcel) {
            return newMapSpot(parcel);
        }

        // Returns an array of the requested size with every slot null, which the framework then
        // fills.
        @Override
        public NTMapSpot[] newArray(int i) {
            return newMapSpotArray(i);
        }
    };
}
