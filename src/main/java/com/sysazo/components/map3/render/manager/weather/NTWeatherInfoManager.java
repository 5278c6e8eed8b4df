/*
 * Keeps the map's weather layer in step with the current NTWeatherInfoCondition. It builds one
 * WeatherPoint per forecast entry, hands the points to the layer and attaches a texture to each,
 * reusing textures through a cache keyed by info type and shown value. Condition changes and
 * lifecycle calls only change state: they clear lists, move cached textures to a dispose list and
 * set mIsCreateLabel. The GL work happens in updateCamera, which releases queued textures first,
 * then rebuilds points if flagged, then creates missing textures. The methods that touch the
 * shared lists and flag are synchronized, so listener, setter and updateCamera calls do not
 * interleave on them.
 */
package com.sysazo.components.map3.render.manager.weather;

import android.graphics.Bitmap;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.weather.WeatherLayer;
import com.sysazo.components.map3.render.weather.WeatherPoint;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.weather.type.NTLocationWeatherForecastData;
import com.sysazo.components.map3.render.manager.weather.type.NTLocationWeatherForecastData.NTWindSpeedType;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

public class NTWeatherInfoManager extends NTAbstractGLManager {

    private NTWeatherInfoCondition mWeatherInfoCondition;
    private WeatherLayer mWeatherInfoLayer;

    /**
     * Insertion-ordered map from getCacheKey strings to textures; entries are never removed one by
     * one, only emptied all at once by clearCache or onUnload.
     */
    private final Map<String, TextureSprite> mTextureCache = new LinkedHashMap<>();
    /**
     * Textures waiting to be released on the next updateCamera, which holds the GL11 object that
     * release needs.
     */
    private final List<TextureSprite> mDisposeTargetList = new LinkedList<>();
    /**
     * Points currently registered with the layer; addShowItems appends to it, and clearShowItems
     * removes the points from the layer before emptying it.
     */
    private final List<WeatherPoint> mShowLabelList = new LinkedList<>();

    /**
     * Starts false, so nothing is built until clearShowItems runs (setWeatherInfoCondition always
     * triggers it); updateCamera resets it after rebuilding.
     */
    private boolean mIsCreateLabel = false;

    public NTWeatherInfoManager(MapRenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void init() {
        // Assigned only here, so init must run before any method that calls the layer.
        mWeatherInfoLayer = getGLLayerHelper().getWeatherInfoLayer();
    }

    private synchronized void addShowItems(List<WeatherPoint> labelPoints) {
        mShowLabelList.addAll(labelPoints);
        // The whole list, old and new points, is passed along with the current info type.
        mWeatherInfoLayer.setItems(mShowLabelList, mWeatherInfoCondition.getWeatherInfoType());
    }

    private synchronized void clearCache() {
        if (mTextureCache != null) {
            // Cached textures are queued rather than released here, because release needs a GL11
            // object and only updateCamera receives one.
            mDisposeTargetList.addAll(mTextureCache.values());
            mTextureCache.clear();
        }
        clearShowItems();
    }

    private synchronized void clearShowItems() {
        mWeatherInfoLayer.removeItems(mShowLabelList);
        mShowLabelList.clear();
        // Tells updateCamera to rebuild the points from the condition's current forecast list.
        mIsCreateLabel = true;
    }

    private synchronized List<WeatherPoint> createLabelList() {

        List<WeatherPoint> items = new LinkedList<>();
        // Both flags are true only for the wind-direction type; then each point follows direction
        // and is emphasized. Every point gets its entry's wind direction as offset whatever the
        // type.
        boolean isTypeWindDirection = (mWeatherInfoCondition.getWeatherInfoType() == MapScaleUtils.WeatherItem.WIND_DIRECTION);
        boolean isWindDirection = (mWeatherInfoCondition.getWeatherInfoType() == MapScaleUtils.WeatherItem.WIND_DIRECTION);

        // Copies the forecast list so the loop iterates a snapshot.
        List<NTLocationWeatherForecastData> forecastDataList = new LinkedList<>(mWeatherInfoCondition.getForecastDataGroup().getForecastDataList());
        for (NTLocationWeatherForecastData data : forecastDataList) {
            WeatherPoint item = new WeatherPoint(data, mWeatherInfoCondition.getWeatherInfoType());
            item.setFollowDirection(isTypeWindDirection);
            item.setEmphasized(isWindDirection);
            item.setDirectionOffset(data.getWindDirection());
            items.add(item);
        }
        return items;
    }

    private String getCacheKey(NTLocationWeatherForecastData forecastData) {

        // The key is the type name, an underscore, then the shown value. Example: temperature 21.7
        // truncates to TEMPERATURE_21, and direction 135.4 at LOW_WIND gives
        // WIND_DIRECTION_135_LOW_WIND. Points with equal keys share one texture.
        String cacheKey = mWeatherInfoCondition.getWeatherInfoType().name() + "_";
        NTWeatherBitmapCreator creator = new NTWeatherBitmapCreator(
                mMapGLContext.getResources(), mWeatherInfoCondition.getImageAsset());
        switch (mWeatherInfoCondition.getWeatherInfoType()) {
            case WEATHER:
                cacheKey += forecastData.getWeatherValue().toString();
                break;
            case TEMPERATURE:
                cacheKey += Integer.toString((int) forecastData.getTemperature());
                break;
            case WIND_DIRECTION:
                NTWindSpeedType windSpeed = forecastData.getWindSpeedType();
                // An unknown speed ignores direction, so every unknown-speed entry maps to
                // WIND_DIRECTION_UNKNOWN.
                if (windSpeed.equals(NTWindSpeedType.UNKNOWN)) {
                    cacheKey += windSpeed.name();
                } else {
                    int windDirection = (int) forecastData.getWindDirection();
                    cacheKey += String.valueOf(windDirection + "_" + windSpeed.name());
                }
            default:
                break;
        }
        return cacheKey;
    }

    private Bitmap getWeatherBitmap(NTLocationWeatherForecastData data) {
        NTWeatherBitmapCreator creator = new NTWeatherBitmapCreator(
                mMapGLContext.getResources(), mWeatherInfoCondition.getImageAsset());
        Bitmap weatherBmp = null;
        // The bitmap stays null for any type other than the three handled here.
        switch (mWeatherInfoCondition.getWeatherInfoType()) {
            case WEATHER:
                weatherBmp = creator.createWeatherMarkBitmap(data);
                break;
            case TEMPERATURE:
                weatherBmp = creator.createTemperatureBitmap(data);
                break;
            case WIND_DIRECTION:
                weatherBmp = creator.createWindDirectionBitmap(data);
                break;
            default:
                break;
        }
        return weatherBmp;
    }

    private TextureSprite getWeatherTexture(GL11 gl, NTLocationWeatherForecastData data) {
        String cacheKey = getCacheKey(data);
        // A miss builds a bitmap and texture and stores them, so later points with the same key
        // reuse the texture until the cache is cleared.
        TextureSprite textureSprite = mTextureCache.get(cacheKey);
        if (textureSprite != null) {
            return textureSprite;
        } else {
            Bitmap bitmap = getWeatherBitmap(data);
            textureSprite = new TextureSprite(gl, bitmap);
            mTextureCache.put(cacheKey, textureSprite);
            return textureSprite;
        }
    }

    @Override
    public void onDestroy() {
        clearCache();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        clearCache();
        super.onStop();
    }

    @Override
    public void onUnload() {
        // Detaches sprites from the shown points and empties the cache and dispose queue directly,
        // rather than queuing the textures for release as clearCache does.
        for (WeatherPoint labelPoint : mShowLabelList) {
            labelPoint.clearSprite();
        }
        mTextureCache.clear();
        mDisposeTargetList.clear();
        super.onUnload();
    }

    public synchronized void setWeatherInfoCondition(NTWeatherInfoCondition condition) {
        mWeatherInfoCondition = condition;
        if (mWeatherInfoCondition != null) {
            mWeatherInfoCondition.setOnWeatherInfoStatusChangeListener(new NTWeatherInfoCondition.NTOnWeatherInfoStatusChangeListener() {
                @Override
                public void onChangeStatus(boolean isTypeChanged) {
                    if (isTypeChanged) {
                        // 天気情報種別が変更されたら、以前のキャッシュは不要になる
                        clearCache();
                    } else {
                        // 天気情報種別が変更されていなければ、表示ラベルのみクリアすれば良い
                        clearShowItems();
                    }
                    invalidate();
                }
            });
        }
        // Any new condition, null included, empties the cache and the shown points; with null,
        // updateCamera then only releases queued textures and returns.
        clearCache();
        invalidate();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource renderData) {
        super.updateCamera(gl, renderData);

        // 不要なテクスチャを削除
        if (!mDisposeTargetList.isEmpty()) {
            for (TextureSprite disposeTarget : mDisposeTargetList) {
                disposeTarget.release(gl);
            }
            mDisposeTargetList.clear();
        }

        // 天気情報が無ければ、何もしない
        if (mWeatherInfoCondition == null || !mWeatherInfoCondition.isVisible()) {
            return;
        }

        // ラベルを生成
        if (mIsCreateLabel) {
            List<WeatherPoint> items = createLabelList();
            addShowItems(items);
            // Resets the flag so the points are not rebuilt on every frame.
            mIsCreateLabel = false;
        }

        // テクスチャを持つラベルに達するまで、テクスチャを生成して付加
        for (WeatherPoint labelPoint : mShowLabelList) {
            // One pass textures every point from the front, and the list is only refilled after
            // being emptied. A sprite on the first point therefore means an earlier frame finished
            // the list, and the loop ends at once.
            if (labelPoint.hasSprite()) {
                break;
            }
            TextureSprite sprite = getWeatherTexture(gl, labelPoint.getForecastData());
            labelPoint.setSprite(sprite);
        }
    }

}
