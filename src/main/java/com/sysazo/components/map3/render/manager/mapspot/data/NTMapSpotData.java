/*
 * Holds one map spot's identifiers, display text, coordinates and optional detail objects for fuel
 * prices, mileage, speed cameras, police traps, parking and floor. The nested Builder is the only
 * way to create an instance. Its setters that take parse objects convert them at once into this
 * package's value types, while plain strings, lists and maps are stored by reference. build hands
 * the builder to the private constructor, which copies every field across once, and the instance
 * has no setters afterward. Equality and hashing use only tags, provider ID, spot ID and display
 * coordinate.
 */
package com.sysazo.components.map3.render.manager.mapspot.data;

import android.text.TextUtils;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseCoordinate;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseFloor;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseGasPrice;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseMileage;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseParking;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParsePoliceTrap;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseSpeedCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * マップスポットのデータクラス。
 */
public class NTMapSpotData {
    /**
     * Tags, provider ID and spot ID in this group, together with the display coordinate below, are
     * the fields that equals and hashCode read.
     */
    private String mMeshName;
    private List<String> mTags;
    private List<String> mRelatedTags;
    private String mProviderId;
    private String mSpotId;
    private String mNodeId;
    private Map<String, String> mDetailKeys;

    private String mName;
    private NTGeoLocation mDispCoordinate;
    /**
     * Never null for instances from the builder, which starts with an empty list, so an unset
     * value reads as an empty list.
     */
    private List<NTGeoLocation> mSearchCoordinate;
    private String mPostalCode;
    private String mAddress;
    private String mPhone;
    private String mCaption;
    private String mContents;
    private String mRealTimeInfo;
    private String mNtjCode;

    /**
     * Each detail object is null unless the matching builder method was called.
     */
    private NTMapSpotGasPrice mGasPrice;
    private NTMapSpotMileage mMileage;
    private NTMapSpotSpeedCamera mSpeedCamera;
    private NTMapSpotPoliceTrap mPoliceTrap;
    private NTMapSpotParking mParking;
    private NTMapSpotFloor mFloor;

    /**
     * Copies each reference as is, so the lists and map passed to the builder are shared with this
     * object rather than duplicated.
     */
    private NTMapSpotData(Builder builder) {
        mMeshName = builder.mMeshName;
        mTags = builder.mTags;
        mRelatedTags = builder.mRelatedTags;
        mProviderId = builder.mProviderId;
        mSpotId = builder.mSpotId;
        mNodeId = builder.mNodeId;
        mDetailKeys = builder.mDetailKeys;

        mName = builder.mName;
        mDispCoordinate = builder.mDispCoordinate;
        mSearchCoordinate = builder.mSearchCoordinate;
        mPostalCode = builder.mPostalCode;
        mAddress = builder.mAddress;
        mPhone = builder.mPhone;
        mCaption = builder.mCaption;
        mContents = builder.mContents;
        mRealTimeInfo = builder.mRealTimeInfo;
        mNtjCode = builder.mNtjCode;

        mGasPrice = builder.mGasPrice;
        mMileage = builder.mMileage;
        mSpeedCamera = builder.mSpeedCamera;
        mPoliceTrap = builder.mPoliceTrap;
        mParking = builder.mParking;
        mFloor = builder.mFloor;
    }

    /**
     * ビルダーを生成.<br>
     * @return ビルダー
     */
    public static Builder builder() {
        // Each call returns a fresh builder whose fields are null except for an empty search
        // coordinate list.
        return new Builder();
    }

    /**
     * Two spots are equal when tags, provider ID, spot ID and display coordinate match, and name,
     * address and the detail objects are ignored. TextUtils.equals treats two null IDs as equal.
     * mTags and mDispCoordinate are dereferenced directly, so this object must have both set or
     * the call throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        boolean ret = false;

        if (obj instanceof NTMapSpotData) {
            NTMapSpotData compareData = (NTMapSpotData) obj;
            if (mTags.equals(compareData.mTags)
                    && TextUtils.equals(mProviderId, compareData.mProviderId)
                    && TextUtils.equals(mSpotId, compareData.mSpotId)
                    && mDispCoordinate.equals(compareData.mDispCoordinate)) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * 住所を取得
     * @return 住所
     */
    public String getAddress() {
        return mAddress;
    }

    /**
     * キャプションを取得
     * @return キャプション
     */
    public String getCaption() {
        return mCaption;
    }

    /**
     * コンテンツを取得
     * @return コンテンツ
     */
    public String getContents() {
        return mContents;
    }

    /**
     * 詳細情報取得のためのキーを取得
     * @return 詳細情報取得のためのキー
     */
    public Map<String, String> getDetailKeys() {
        return mDetailKeys;
    }

    /**
     * ピン表示位置を取得
     * @return ピン表示位置
     */
    public NTGeoLocation getDispCoordinate() {
        // Null if the builder's dispCoordinate was never called.
        return mDispCoordinate;
    }

    /**
     * 施設の階数を取得
     * @return 施設の階数
     */
    public NTMapSpotFloor getFloor() {
        return mFloor;
    }

    /**
     * ガソリンスタンドの価格情報を取得
     * @return ガソリン価格情報
     */
    public NTMapSpotGasPrice getGasPrice() {
        return mGasPrice;
    }

    /**
     * メッシュ名を取得
     * @return メッシュ名
     */
    public String getMeshName() {
        return mMeshName;
    }

    /**
     * 走行距離情報を取得
     * @return 走行距離情報
     */
    public NTMapSpotMileage getMileage() {
        return mMileage;
    }

    /**
     * 名前を取得
     * @return 名前
     */
    public String getName() {
        return mName;
    }

    /**
     * ND-IDを取得
     * @return ND-ID
     */
    public String getNodeId() {
        return mNodeId;
    }

    /**
     * NTJコードを取得
     * @return NTJコード
     */
    public String getNtjCode() {
        return mNtjCode;
    }

    /**
     * 駐車場情報を取得
     * @return 駐車場情報
     */
    public NTMapSpotParking getParking() {
        return mParking;
    }

    /**
     * 電話番号を取得
     * @return 電話番号
     */
    public String getPhone() {
        return mPhone;
    }

    /**
     * 取締り情報を取得
     * @return 取締り情報
     */
    public NTMapSpotPoliceTrap getPoliceTrap() {
        return mPoliceTrap;
    }

    /**
     * 郵便番号を取得
     * @return 郵便番号
     */
    public String getPostalCode() {
        return mPostalCode;
    }

    /**
     * プロバイダIDを取得
     * @return プロバイダID
     */
    public String getProviderId() {
        return mProviderId;
    }

    /**
     * リアルタイム情報を取得
     * @return リアルタイム情報
     */
    public String getRealTimeInfo() {
        return mRealTimeInfo;
    }

    /**
     * 関連しているタグ群を取得
     * @return 関連しているタグ群
     */
    public List<String> getRelatedTags() {
        return mRelatedTags;
    }

    /**
     * 検索座標を取得
     * @return 検索座標
     */
    public List<NTGeoLocation> getSearchCoordinate() {
        // Returns the live list held by this object, not a copy.
        return mSearchCoordinate;
    }

    /**
     * オービスカメラの情報を取得
     * @return オービスカメラ情報
     */
    public NTMapSpotSpeedCamera getSpeedCamera() {
        return mSpeedCamera;
    }

    /**
     * spot-idを取得
     * @return spot-id
     */
    public String getSpotId() {
        return mSpotId;
    }

    /**
     * タグを取得
     * @return タグ
     */
    public List<String> getTags() {
        // Null if the builder's tags was never called.
        return mTags;
    }

    /**
     * XORs the hashes of the same four fields that equals compares, so equal objects get equal
     * hashes. A null provider or spot ID contributes 1 in place of its hash. Like equals, it needs
     * tags and display coordinate to be non-null.
     */
    @Override
    public int hashCode() {
        return (mProviderId == null ? 1 : mProviderId.hashCode())
                ^ mTags.hashCode()
                ^ (mSpotId != null ? mSpotId.hashCode() : 1)
                ^ mDispCoordinate.hashCode();
    }

    /**
     * マップスポットデータの構築用クラス。
     */
    public static final class Builder {
        /**
         * These fields mirror the outer class, and all start null except mSearchCoordinate.
         */
        private String mMeshName = null;
        private List<String> mTags = null;
        private List<String> mRelatedTags;
        private String mProviderId;
        private String mSpotId;
        private String mNodeId;
        private Map<String, String> mDetailKeys;

        private String mName;
        private NTGeoLocation mDispCoordinate;
        /**
         * Starts empty so searchCoordinate can append and build always passes a non-null list. The
         * same list object reaches the built spot, so later searchCoordinate calls on this builder
         * also change that spot's list.
         */
        private List<NTGeoLocation> mSearchCoordinate = new ArrayList<>();
        private String mPostalCode;
        private String mAddress;
        private String mPhone;
        private String mCaption;
        private String mContents;
        private String mRealTimeInfo;
        private String mNtjCode;

        private NTMapSpotGasPrice mGasPrice;
        private NTMapSpotMileage mMileage;
        private NTMapSpotSpeedCamera mSpeedCamera;
        private NTMapSpotPoliceTrap mPoliceTrap;
        private NTMapSpotParking mParking;
        private NTMapSpotFloor mFloor;

        /**
         * 住所を設定.<br>
         * @param address 住所
         * @return ビルダー
         */
        public Builder address(String address) {
            mAddress = address;
            return this;
        }

        /**
         * マップスポットデータを生成.<br>
         * @return マップスポットデータ
         */
        public NTMapSpotData build() {
            // Can be called more than once, and the resulting objects share this builder's list
            // and map references.
            return new NTMapSpotData(this);
        }

        /**
         * キャプションを設定.<br>
         * @param caption キャプション
         * @return ビルダー
         */
        public Builder caption(String caption) {
            mCaption = caption;
            return this;
        }

        /**
         * コンテンツを設定.<br>
         * @param contents コンテンツ
         * @return ビルダー
         */
        public Builder contents(String contents) {
            mContents = contents;
            return this;
        }

        /**
         * 詳細情報取得のためのキーを設定.<br>
         * @param detailKeys 詳細情報取得のためのキー
         * @return ビルダー
         */
        public Builder detailKeys(Map<String, String> detailKeys) {
            mDetailKeys = detailKeys;
            return this;
        }

        /**
         * ピン表示位置を設定.<br>
         * @param coordinate ピン表示位置
         * @return ビルダー
         */
        public Builder dispCoordinate(NTMapSpotParseCoordinate coordinate) {
            // Converts immediately, so the argument must be non-null. The result is the value that
            // equals and hashCode compare.
            mDispCoordinate = coordinate.toGeoLocation();
            return this;
        }

        /**
         * 施設の階数情報を設定.<br>
         * @param floor 施設の階数情報
         * @return ビルダー
         */
        public Builder floor(NTMapSpotParseFloor floor) {
            // Keeps only the on-ground flag from the parsed floor.
            mFloor = new NTMapSpotFloor(floor.onGround());
            return this;
        }

        /**
         * ガソリンスタンドのガソリン価格を設定.<br>
         * @param gasPrice ガソリン価格情報
         * @return ビルダー
         */
        public Builder gasPrice(NTMapSpotParseGasPrice gasPrice) {
            // Copies the three prices into a new NTMapSpotGasPrice, and the parsed object itself
            // is not kept. A null argument throws NullPointerException when its getters are
            // called.
            NTMapSpotGasPrice.Builder priceBuilder = NTMapSpotGasPrice.builder();
            priceBuilder.regular(gasPrice.getRegular());
            priceBuilder.premiun(gasPrice.getPremium());
            priceBuilder.deisel(gasPrice.getDiesel());
            mGasPrice = priceBuilder.build();

            return this;
        }

        /**
         * メッシュ名を設定.<br>
         * @param meshName メッシュ名
         * @return ビルダー
         */
        public Builder meshName(String meshName) {
            mMeshName = meshName;
            return this;
        }

        /**
         * 走行距離情報を設定.<br>
         * @param mileage 走行距離情報
         * @return ビルダー
         */
        public Builder mileage(NTMapSpotParseMileage mileage) {
            // Wraps only the parsed mileage value in a new NTMapSpotMileage.
            mMileage = new NTMapSpotMileage(mileage.getMileageInfo());
            return this;
        }

        /**
         * 名前を設定.<br>
         * @param name 名前
         * @return ビルダー
         */
        public Builder name(String name) {
            mName = name;
            return this;
        }

        /**
         * ND-IDを設定.<br>
         * @param nodeId ND-ID
         * @return ビルダー
         */
        public Builder nodeId(String nodeId) {
            mNodeId = nodeId;
            return this;
        }

        /**
         * NTJコードを設定.<br>
         * @param ntjCode NTJコード
         * @return ビルダー
         */
        public Builder ntjCode(String ntjCode) {
            mNtjCode = ntjCode;
            return this;
        }

        /**
         * 駐車場情報を設定.<br>
         * @param parking 駐車場情報
         * @return ビルダー
         */
        public Builder parking(NTMapSpotParseParking parking) {
            // Copies the parking flag, info and brand into a new NTMapSpotParking built through
            // its own builder.
            NTMapSpotParking.Builder parkingBuilder = NTMapSpotParking.builder();
            parkingBuilder.hasParking(parking.hasParking());
            parkingBuilder.info(parking.getInfo());
            parkingBuilder.brand(parking.getBrand());
            mParking = parkingBuilder.build();
            return this;
        }

        /**
         * 電話番号を設定.<br>
         * @param phone 電話番号
         * @return ビルダー
         */
        public Builder phone(String phone) {
            mPhone = phone;
            return this;
        }

        /**
         * 取り締り情報を設定.<br>
         * @param policeTrap 取り締り情報
         * @return ビルダー
         */
        public Builder policeTrap(NTMapSpotParsePoliceTrap policeTrap) {
            // Copies direction, road name, roadRuby, road type and maximum speed into a new
            // NTMapSpotPoliceTrap, replacing any earlier one.
            NTMapSpotPoliceTrap.Builder trapBuilder = NTMapSpotPoliceTrap.builder();
            trapBuilder.direction(policeTrap.getDirection());
            trapBuilder.roadName(policeTrap.getRoadName());
            trapBuilder.roadRuby(policeTrap.getRoadRuby());
            trapBuilder.roadType(policeTrap.getRoadType());
            trapBuilder.maxSpeed(policeTrap.getMaxSpeed());
            mPoliceTrap = trapBuilder.build();
            return this;
        }

        /**
         * 郵便番号を設定.<br>
         * @param postalCode 郵便番号
         * @return ビルダー
         */
        public Builder postalCode(String postalCode) {
            mPostalCode = postalCode;
            return this;
        }

        /**
         * プロバイダIDを設定.<br>
         * @param providerId プロバイダID
         * @return ビルダー
         */
        public Builder providerId(String providerId) {
            mProviderId = providerId;
            return this;
        }

        /**
         * リアルタイム情報を設定.<br>
         * @param realTimeInfo リアルタイム情報
         * @return ビルダー
         */
        public Builder realTimeInfo(String realTimeInfo) {
            mRealTimeInfo = realTimeInfo;
            return this;
        }

        /**
         * 関連タグを設定.<br>
         * @param relatedTags 関連タグ
         * @return ビルダー
         */
        public Builder relatedTags(List<String> relatedTags) {
            mRelatedTags = relatedTags;
            return this;
        }

        /**
         * 検索座標を追加.<br>
         * @param coordinates 検索座標
         * @return ビルダー
         */
        public Builder searchCoordinate(List<NTMapSpotParseCoordinate> coordinates) {
            // Appends rather than replaces: two calls with lists of 2 and 3 coordinates leave 5
            // entries, in call order. Each element is converted as it is added. A null list, or a
            // null element, therefore throws NullPointerException, and any elements already added
            // stay in place.
            for (NTMapSpotParseCoordinate coord : coordinates) {
                mSearchCoordinate.add(coord.toGeoLocation());
            }

            return this;
        }

        /**
         * 速度計測カメラの情報を設定.<br>
         * @param speedCamera 計測カメラ
         * @return ビルダー
         */
        public Builder speedCamera(NTMapSpotParseSpeedCamera speedCamera) {
            // Copies seven values, from type through kilopost, into a new NTMapSpotSpeedCamera,
            // and each call replaces any previous camera.
            NTMapSpotSpeedCamera.Builder cameraBuilder = NTMapSpotSpeedCamera.builder();
            cameraBuilder.type(speedCamera.getType());
            cameraBuilder.angle(speedCamera.getAngle());
            cameraBuilder.direction(speedCamera.getDirection());
            cameraBuilder.roadName(speedCamera.getRoadName());
            cameraBuilder.roadRuby(speedCamera.getRoadRuby());
            cameraBuilder.maxSpeed(speedCamera.getMaxSpeed());
            cameraBuilder.kiloPost(speedCamera.getKilopost());
            mSpeedCamera = cameraBuilder.build();
            return this;
        }

        /**
         * spot-idを設定.<br>
         * @param spotId spot-id
         * @return ビルダー
         */
        public Builder spotId(String spotId) {
            mSpotId = spotId;
            return this;
        }

        /**
         * タグを設定.<br>
         * @param tags タグ
         * @return ビルダー
         */
        public Builder tags(List<String> tags) {
            // Stored by reference and null unless set. equals and hashCode on the built spot
            // dereference it.
            mTags = tags;
            return this;
        }

    }
}
