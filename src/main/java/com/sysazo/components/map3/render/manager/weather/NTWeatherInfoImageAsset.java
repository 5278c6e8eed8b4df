/*
 * Holds integer resource IDs for weather marks and wind-direction images, and answers which ID to
 * draw for a given weather type or wind-speed type. The outer class wraps one mark asset and one
 * wind asset. Its lookups return -1 (RESOURCE_UNDEFINED) when the asset they need is null, so
 * callers check for that sentinel. Each asset reports through hasRequiredImage whether every ID it
 * needs differs from -1, and the outer hasRequiredImage combines the two. The wind asset works in
 * one of two modes, one image for all speeds or one image per speed, and the constructor used
 * decides which.
 */
package com.sysazo.components.map3.render.manager.weather;

import com.sysazo.components.map3.render.manager.weather.type.NTLocationWeatherForecastData;
import com.sysazo.components.map3.render.manager.weather.type.NTLocationWeatherForecastData.NTWindSpeedType;

import java.util.EnumMap;

public class NTWeatherInfoImageAsset {

    /**
     * Sentinel for an unset image ID; every fallback in this file returns it, and each
     * hasRequiredImage treats a field equal to it as missing.
     */
    private static final int RESOURCE_UNDEFINED = -1;
    /**
     * Either asset may be null; the getters below then return RESOURCE_UNDEFINED instead of
     * dereferencing it.
     */
    private NTWeatherMarkImageAsset mWeatherMarkAsset;
    private NTWeatherWindDirectionImageAsset mWindDirectionAsset;

    /**
     * 天気マークの画像リソース群（複数の画像からなるマークのデータを含む）
     */
    public static class NTWeatherMarkImageAsset {

        /**
         * These defaults are always overwritten by the constructor, so a field stays -1 only when
         * the caller passes -1 for it.
         */
        private int mSunnyResId = RESOURCE_UNDEFINED;

        private int mCloudyResId = RESOURCE_UNDEFINED;

        private int mRainyResId = RESOURCE_UNDEFINED;

        private int mRainyOrSnowyResId = RESOURCE_UNDEFINED;

        private int mSnowyResId = RESOURCE_UNDEFINED;

        private int mMarkBackgroundResId = RESOURCE_UNDEFINED;

        private int mTransitionToResId = RESOURCE_UNDEFINED;

        /**
         * コンストラクタ
         *
         * @param sunnyResId        晴れの画像リソース
         * @param cloudyResId       曇りの画像リソース
         * @param rainyResId        雨の画像リソース
         * @param rainyOrSnowyResId 雨 or 雪の画像リソース
         * @param snowyResId        雪の画像リソース
         * @param backgroundResId   天気マーク背景画像のリソースID
         * @param transitionToResId 次の時刻の天気マークを、現在の時刻の天気マークに重ねる時に用いる画像をもつリソースID
         */
        public NTWeatherMarkImageAsset(int sunnyResId, int cloudyResId, int rainyResId, int rainyOrSnowyResId, int snowyResId
                , int backgroundResId, int transitionToResId) {
            mSunnyResId = sunnyResId;
            mCloudyResId = cloudyResId;
            mRainyResId = rainyResId;
            mRainyOrSnowyResId = rainyOrSnowyResId;
            mSnowyResId = snowyResId;
            mMarkBackgroundResId = backgroundResId;
            mTransitionToResId = transitionToResId;
        }

        private boolean isUndefinedImage(int resId) {
            return resId == RESOURCE_UNDEFINED;
        }

        int getCloudyResId() {
            return mCloudyResId;
        }

        int getMarkBackgroundResId() {
            return mMarkBackgroundResId;
        }

        int getRainyOrSnowyResId() {
            return mRainyOrSnowyResId;
        }

        int getRainyResId() {
            return mRainyResId;
        }

        int getSnowyResId() {
            return mSnowyResId;
        }

        int getSunnyResId() {
            return mSunnyResId;
        }

        int getTransitionToResId() {
            return mTransitionToResId;
        }

        /**
         * True only when all seven IDs, including the background and the transition overlay,
         * differ from -1; a single -1, such as a missing snowy image, makes the whole mark asset
         * count as incomplete.
         */
        boolean hasRequiredImage() {
            return !isUndefinedImage(mSunnyResId)
                    && !isUndefinedImage(mCloudyResId)
                    && !isUndefinedImage(mRainyResId)
                    && !isUndefinedImage(mRainyOrSnowyResId)
                    && !isUndefinedImage(mSnowyResId)
                    && !isUndefinedImage(mMarkBackgroundResId)
                    && !isUndefinedImage(mTransitionToResId);
        }
    }

    /**
     * 風向・風速の画像リソース群
     */
    public static class NTWeatherWindDirectionImageAsset {

        /**
         * 風向・風速を１つの画像で表示する場合に使用
         */
        private static final int WIND_DIRECTION_IMAGE_SINGLE = 1;

        /**
         * Keyed by wind-speed type; the map's size doubles as the mode flag, with one entry
         * meaning the single-image constructor was used and four meaning the per-speed one.
         * Nothing writes to the map after construction.
         */
        private EnumMap<NTWindSpeedType, Integer> mWindDirectionImageMap = new EnumMap<NTWindSpeedType, Integer>(NTWindSpeedType.class);

        /**
         * 風向・風速を１つの画像で表示する場合に使用するコンストラクタ
         *
         * @param windDirectionImageId 風の画像リソース
         */
        public NTWeatherWindDirectionImageAsset(int windDirectionImageId) {
            // Only SINGLE is stored, so the map has size 1 and isWindDirectionImageSingle reports
            // true.
            mWindDirectionImageMap.put(NTWindSpeedType.SINGLE, windDirectionImageId);
        }

        /**
         * @param breezeResId   そよ風の画像リソース
         * @param lowWindResId  弱い風の画像リソース
         * @param highWindResId 強い風の画像リソース
         * @param stormResId    暴風の画像リソース
         */
        public NTWeatherWindDirectionImageAsset(int breezeResId, int lowWindResId, int highWindResId, int stormResId) {
            // Four entries are stored here, so the size check in hasRequiredImage takes the
            // per-speed branch.
            mWindDirectionImageMap.put(NTWindSpeedType.BREEZE, breezeResId);
            mWindDirectionImageMap.put(NTWindSpeedType.LOW_WIND, lowWindResId);
            mWindDirectionImageMap.put(NTWindSpeedType.HIGH_WIND, highWindResId);
            mWindDirectionImageMap.put(NTWindSpeedType.STORM, stormResId);
        }

        private boolean isUndefinedImage(int resId) {
            return resId == RESOURCE_UNDEFINED;
        }

        int getWindDirectionImageResId(NTWindSpeedType windSpeedType) {
            // Returns -1 for an empty map; otherwise it returns the ID stored under the given
            // type, so a single-image asset is read with SINGLE and a per-speed asset with one of
            // the four speed types.
            if (mWindDirectionImageMap == null || mWindDirectionImageMap.size() == 0) {
                return RESOURCE_UNDEFINED;
            }
            return mWindDirectionImageMap.get(windSpeedType);
        }

        boolean hasRequiredImage() {
            // Checks only the keys the active mode filled: with one entry just SINGLE, otherwise
            // all four speed IDs. Example: built with (breeze, low, high, -1), the STORM check
            // fails and the result is false.
            if (mWindDirectionImageMap.size() == WIND_DIRECTION_IMAGE_SINGLE) {
                return !isUndefinedImage(mWindDirectionImageMap.get(NTWindSpeedType.SINGLE));
            } else {
                return !isUndefinedImage(mWindDirectionImageMap.get(NTWindSpeedType.BREEZE))
                        && !isUndefinedImage(mWindDirectionImageMap.get(NTWindSpeedType.LOW_WIND))
                        && !isUndefinedImage(mWindDirectionImageMap.get(NTWindSpeedType.HIGH_WIND))
                        && !isUndefinedImage(mWindDirectionImageMap.get(NTWindSpeedType.STORM));
            }
        }

        boolean isWindDirectionImageSingle() {
            return (mWindDirectionImageMap.size() == WIND_DIRECTION_IMAGE_SINGLE);
        }
    }

    public NTWeatherInfoImageAsset(NTWeatherMarkImageAsset markAsset, NTWeatherWindDirectionImageAsset windDirectionAsset) {
        mWeatherMarkAsset = markAsset;
        mWindDirectionAsset = windDirectionAsset;
    }

    /**
     * Maps each of the five weather types to its mark ID; any other type yields -1, and so does a
     * null mark asset.
     */
    int getWeatherMark(NTLocationWeatherForecastData.NTWeatherType weatherType) {
        if (mWeatherMarkAsset == null) {
            return RESOURCE_UNDEFINED;
        }
        switch (weatherType) {
            case SUNNY:
                return mWeatherMarkAsset.getSunnyResId();
            case CLOUDY:
                return mWeatherMarkAsset.getCloudyResId();
            case RAINY:
                return mWeatherMarkAsset.getRainyResId();
            case RAINY_OR_SNOWY:
                return mWeatherMarkAsset.getRainyOrSnowyResId();
            case SNOWY:
                return mWeatherMarkAsset.getSnowyResId();
            default:
                return RESOURCE_UNDEFINED;
        }
    }

    int getWeatherMarkBackgroundImage() {
        return (mWeatherMarkAsset != null) ? mWeatherMarkAsset.getMarkBackgroundResId() : RESOURCE_UNDEFINED;
    }

    int getWeatherMarkTransitionToImage() {
        return (mWeatherMarkAsset != null) ? mWeatherMarkAsset.getTransitionToResId() : RESOURCE_UNDEFINED;
    }

    int getWindDirectionImage(NTWindSpeedType type) {
        return (mWindDirectionAsset != null) ? mWindDirectionAsset.getWindDirectionImageResId(type) : RESOURCE_UNDEFINED;
    }

    /**
     * Both assets must be present and complete; if either is null the result is false, and the
     * nested hasRequiredImage calls are skipped.
     */
    boolean hasRequiredImage() {
        return mWeatherMarkAsset != null && mWindDirectionAsset != null
                && mWeatherMarkAsset.hasRequiredImage()
                && mWindDirectionAsset.hasRequiredImage();
    }

    boolean isWindDirectionImageSingle() {
        // With no wind asset the answer defaults to true, the single-image case.
        return (mWindDirectionAsset != null) ? mWindDirectionAsset.isWindDirectionImageSingle() : true;
    }

}
