package com.sysazo.components.map3.options.access.loader.common.value.annotation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通信を使ってAPIから取得するアノテーションメタデータ.<br>
 */
public class NTMapAnnotationMetaInfo {

    // シリアル値(世代を識別する値).
    @SerializedName(value = "serial")
    private String mSerial;

    // 識別子.
    @SerializedName(value = "identifier")
    private String mIdentifier;

    // 著作権表記.
    @SerializedName(value = "copyright")
    private Map<String, List<String>> mCopyright;

    // レスポンスJSON.
    private String mMetaJson;

    private NTMapAnnotationMetaInfo() {
        mSerial = null;
        mIdentifier = null;
        mCopyright = new HashMap<String, List<String>>();
        mMetaJson = null;
    }

    /**
     * デフォルトの値を持つインスタンスを作成する.
     * @return デフォルトの値を持つインスタンス
     */
    public static NTMapAnnotationMetaInfo createDefault() {
        return new NTMapAnnotationMetaInfo();
    }

    /**
     * JSON文字列からインスタンスを作成する.
     * @param jsonString JSON文字列
     * @return 成功時{@link NTMapAnnotationMetaInfo},失敗時null
     */
    public static NTMapAnnotationMetaInfo createFromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            NTMapAnnotationMetaInfo metaInfo = gson.fromJson(jsonString, NTMapAnnotationMetaInfo.class);
            // If the JSON is the literal null, Gson returns null and this line throws; the catch
            // turns that into a null result, as it does for malformed JSON.
            metaInfo.mMetaJson = jsonString;
            return metaInfo;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof NTMapAnnotationMetaInfo)) {
            return false;
        }
        NTMapAnnotationMetaInfo metaInfo = (NTMapAnnotationMetaInfo) object;
        // TextUtils.equals treats two nulls as equal, so two default instances compare equal.
        if (TextUtils.equals(mSerial, metaInfo.getSerial()) && TextUtils.equals(mIdentifier, metaInfo.getIdentifier())) {
            return true;
        }
        return false;
    }

    /**
     * 著作権表記取得<br>
     * @return 著作権表記<br>
     */
    public Map<String, List<String>> getCopyright() {
        return mCopyright;
    }

    /**
     * 識別子取得<br>
     * @return 識別子<br>
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * レスポンスJSON取得.
     * @return レスポンスJSON
     */
    public String getMetaJson() {
        return mMetaJson;
    }

    /**
     * シリアル値取得<br>
     * @return シリアル値<br>
     */
    public String getSerial() {
        return mSerial;
    }

    /**
     * 値が設定済みかを取得する.
     * @return 設定済みの場合true,未設定の場合false
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(mSerial)) {
            return false;
        }
        if (TextUtils.isEmpty(mIdentifier)) {
            return false;
        }
        return true;
    }
}
