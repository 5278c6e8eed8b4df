package com.sysazo.components.map3.options.access.loader.common.value.map;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地図メタ取得クラス
 */
public class NTMapMetaInfo {

    @SerializedName(value = "serial")
    private String mSerial = null;
    @SerializedName(value = "copyright")
    private Map<String, List<String>> mCopyright = new HashMap<>();

    private String mMetaJson = null;

    private NTMapMetaInfo() {
    }

    /**
     * 渡されたJSON文字列からのインスタンス作成
     *
     * @return MapMetaInfo インスタンス
     */
    public static NTMapMetaInfo create(String metaJson) {
        if (TextUtils.isEmpty(metaJson)) {
            return null;
        }
        Gson gson = new Gson();
        NTMapMetaInfo metaInfo = null;
        try {
            metaInfo = gson.fromJson(metaJson, NTMapMetaInfo.class);
            // Overwrites any parsed value with the exact input text, so getMetaJson returns what
            // was passed.
            metaInfo.mMetaJson = metaJson;
        } catch (Exception ignored) {
        }
        return metaInfo;
    }

    /**
     * デフォルトインスタンス作成
     * <p>
     * デフォルト値を持ったインスタンスを作成します。
     * </p>
     *
     * @return MapMetaInfo インスタンス
     */
    public static NTMapMetaInfo createDefault() {
        return new NTMapMetaInfo();
    }

    /**
     * Serialを渡してインスタンスを作成
     * <p>
     * メタ情報serialだけを指定したインスタンスを作成します。
     * </p>
     *
     * @return MapMetaInfo インスタンス
     */
    public static NTMapMetaInfo createSerial(String serial) {
        // Returns null instead of an instance whose isValid would be false.
        if (TextUtils.isEmpty(serial)) {
            return null;
        }

        NTMapMetaInfo metaInfo = new NTMapMetaInfo();
        metaInfo.mSerial = serial;
        return metaInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NTMapMetaInfo)) {
            return false;
        }

        NTMapMetaInfo another = (NTMapMetaInfo) obj;
        return TextUtils.equals(mSerial, another.getSerial());
    }

    /**
     * コピーライト一覧の取得
     *
     * @return コピーライト
     */
    public Map<String, List<String>> getCopyright() {
        return mCopyright;
    }

    /**
     * JSON文字列の取得
     *
     * @return JSON文字列
     */
    public String getMetaJson() {
        return mMetaJson;
    }

    /**
     * シリアルの取得
     *
     * @return シリアル値
     */
    public String getSerial() {
        return mSerial;
    }

    /**
     * インスタンスへの値設定が有効か否かの取得
     *
     * @return インスタンスへの値設定の有無
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mSerial);
    }
}
