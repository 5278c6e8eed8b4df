/*
 * Parses a hyphen- or NUL-separated version string into six parts and keeps them as fields, along
 * with the raw string. Equality, hashing and isOlderThan look only at the update month, release
 * number and convert count, compared in that order. isValidVersion requires a provider and
 * non-zero counters. The raw string is what getVersionStr, equalsBy and toString report.
 */
package com.sysazo.components.positioning2.mformat;

/**
 * MFormatのVersion／Releaseを管理するクラスです。
 */
public class NTMFormatVersion {

    /**
     * Positions within the array that setVersion gets from splitting the string; exactly
     * ARRAY_ITEMS_COUNT parts are needed for the fields to be parsed.
     */
    private static final int INDEX_SERVICE_CODE = 0;

    private static final int INDEX_VERSION = 1;

    private static final int INDEX_PROVIDER = 2;

    private static final int INDEX_UPDATE_MONTH = 3;

    private static final int INDEX_RELEASE_NUM = 4;

    private static final int INDEX_CONVERT_COUNT = 5;

    private static final int ARRAY_ITEMS_COUNT = 6;

    /**
     * サービスコード
     */
    private byte[] mServiceCode;

    /**
     * バージョン
     */
    private byte[] mVersion;

    /**
     * プロバイダ情報
     */
    private byte[] mDataProvider;

    /**
     * 更新月
     */
    private short mUpdateMonth;

    /**
     * リリース回数(n回目)
     */
    private byte mReleaseNumber;

    /**
     * コンバート回数(n回目)
     */
    private byte mConvertCount;

    /**
     * オリジナルバージョン文字列
     */
    private String mOrgVersionString = "0001-06001-ZEN_-1210-01-01";

    /**
     * Leaves the byte arrays null and the counters zero, so isValidVersion is false, while
     * getVersionStr and equalsBy still use the preset string.
     */
    public NTMFormatVersion() {
    }

    public NTMFormatVersion(String versionString) {
        setVersion(versionString);
    }

    /*
     * (非 Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Service code, version and provider bytes are ignored, so two instances that differ only
        // in provider compare equal; this matches hashCode.
        if (o instanceof NTMFormatVersion) {
            NTMFormatVersion temp = (NTMFormatVersion)o;

            // 一致条件はバージョンcode以外
            if ((temp.mUpdateMonth != mUpdateMonth)
                    || (temp.mReleaseNumber != mReleaseNumber)
                    || (temp.mConvertCount != mConvertCount)) {
                return false;
            }
        } else {
            // Object.equals is identity and this == o already failed, so a null or foreign object
            // gives false.
            return super.equals(o);
        }
        return true;
    }

    /**
     * バージョン情報を指定して等価比較を行います。
     *
     * @param versionString バージョン文字列
     * @return true：一致、false：不一致
     */
    public boolean equalsBy(String versionString) {
        // Exact match against the raw string, so a differently padded string that parses to the
        // same fields does not match.
        if ((mOrgVersionString != null) && (mOrgVersionString.equals(versionString))) {
            return true;
        }

        return false;
    }

    /**
     * コンバート回数を取得します。
     *
     * @return コンバート回数
     */
    public byte getConvertCount() {
        return mConvertCount;
    }

    /**
     * プロバイダ情報を取得します。
     *
     * @return プロバイダ情報の配列
     */
    public byte[] getDataProvider() {
        return mDataProvider;
    }

    /**
     * リリース回数を取得します。
     *
     * @return リリース回数
     */
    public byte getReleaseNumber() {
        return mReleaseNumber;
    }

    /**
     * サービスコードを取得します。
     *
     * @return サービスコードの配列
     */
    public byte[] getServiceCode() {
        return mServiceCode;
    }

    /**
     * 更新月を取得します。
     *
     * @return 更新月
     */
    public short getUpdateMonth() {
        return mUpdateMonth;
    }

    /**
     * バージョンを取得します。
     *
     * @return バージョンの配列
     */
    public byte[] getVersion() {
        return mVersion;
    }

    /**
     * バージョンをString型で取得します。
     *
     * @return バージョン
     */
    public String getVersionStr() {
        return mOrgVersionString;
    }

    /*
     * (非 Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses the same three fields as equals. Example: month 1, release 2, convert 3 gives
        // 17*31+1=528, 528*31+2=16370, 16370*31+3=507473.
        int result = 17;

        result = 31 * result + mUpdateMonth;
        result = 31 * result + mReleaseNumber;
        result = 31 * result + mConvertCount;

        return result;
    }

    /**
     * バージョンを比較し、このバージョンの方が古いかチェックします。
     *
     * @param version バージョンクラス
     * @return true: 引数の方が新しい、false: 引数の方が新しくない
     */
    public boolean isOlderThan(NTMFormatVersion version) {
        // An invalid version is older than any valid one whatever its numbers; in every other case
        // the fields are compared month first, then release, then convert count, as signed values.
        if (!this.isValidVersion() && version.isValidVersion()) {
            return true;
        }

        if (version.mUpdateMonth != mUpdateMonth) {
            return version.mUpdateMonth > mUpdateMonth;
        }
        if (version.mReleaseNumber != mReleaseNumber) {
            return version.mReleaseNumber > mReleaseNumber;
        }

        return version.mConvertCount > mConvertCount;
    }

    /**
     * クラスに保持するバージョン情報が有効であるか否かを取得します。
     *
     * @return true：有効、false：無効
     */
    public boolean isValidVersion() {
        // A zero in any counter, such as a release part of "0", marks the version invalid.
        if ((mDataProvider == null) || (mUpdateMonth == 0) || (mReleaseNumber == 0)
                || (mConvertCount == 0)) {
            return false;
        }

        return true;
    }

    /**
     * バージョン情報を設定します。
     *
     * @param versionString バージョン文字列
     */
    public void setVersion(String versionString) {
        if (versionString != null) {
            // '-' と '\x0'で分割する
            String[] values = versionString.split("-|\\x00");

            // With any other count the previous fields stay as they were, but the raw string below
            // is still replaced, so the two can disagree.
            if (values.length == ARRAY_ITEMS_COUNT) {
                mServiceCode = values[INDEX_SERVICE_CODE].getBytes();
                mVersion = values[INDEX_VERSION].getBytes();
                // アンダースコアーをスペースに変換
                mDataProvider = values[INDEX_PROVIDER].replaceAll("_", " ")
                        .getBytes();
                // A non-numeric or out-of-range part throws NumberFormatException after the byte
                // arrays are already set, and the raw string is then left unchanged.
                mUpdateMonth = Short.parseShort(values[INDEX_UPDATE_MONTH]);
                mReleaseNumber = Byte.parseByte(values[INDEX_RELEASE_NUM]);
                mConvertCount = Byte.parseByte(values[INDEX_CONVERT_COUNT]);

            }
        }

        // オリジナルバージョン文字列をクラスにも保持
        mOrgVersionString = versionString;
    }

    /*
     * (非 Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return mOrgVersionString + " / hashCode = " + hashCode();
    }
}
