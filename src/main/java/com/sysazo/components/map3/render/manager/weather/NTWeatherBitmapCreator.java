/*
 * Builds the bitmaps shown for a location's weather forecast on the map: a temperature label, a
 * weather mark composed on a fixed background, and a wind arrow image. The screen density is read
 * once in the constructor; it scales the text settings and sets up a table of pixel sizes and
 * positions that every mark composition reads. createWeatherMarkBitmap chooses between a single
 * mark, an occasional pair and a "to" pair with a transition overlay, each drawn onto a new
 * ARGB_8888 canvas. Undefined or unknown forecast values give null, while an image resource that
 * fails to decode raises Resources.NotFoundException.
 */
package com.sysazo.components.map3.render.manager.weather;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.sysazo.components.map3.render.manager.weather.type.NTLocationWeatherForecastData;
import com.sysazo.components.map3.render.manager.weather.type.NTLocationWeatherForecastData.NTWeatherType;
import com.sysazo.components.map3.render.manager.weather.type.NTLocationWeatherForecastData.NTWindSpeedType;
import com.sysazo.components.map3.render.texture.BitmapHelper;

class NTWeatherBitmapCreator {

    /**
     * Default text settings are in density-independent units and are multiplied by the display
     * density in the constructor.
     */
    private static final float DEFAULT_TEMPERATURE_TEXT_SIZE = 24f;

    private static final float DEFAULT_TEMPERATURE_TEXT_BORDER_WIDTH = 3f;

    private static final int DEFAULT_TEMPERATURE_TEXT_COLOR = Color.argb(255, 0, 0, 200);

    private static final int DEFAULT_TEMPERATURE_TEXT_BORDER_COLOR = Color.argb(255, 255, 255, 255);

    private float mTemperatureTextSize;

    private float mTemperatureTextBorderWidth;

    private int mTemperatureTextColor;

    private int mTemperatureTextBorderColor;

    /**
     * Fill paint for the digits; the outer paint below is a stroked copy of it and draws the
     * border.
     */
    private Paint mTemperatureTextInnerPaint;

    private Paint mTemperatureTextOuterPaint;

    private NTWeatherInfoImageAsset mImageAsset;

    private Resources mResources;

    /**
     * Pixel layout shared by all mark compositions, fixed for the lifetime of this creator.
     */
    private NTWeatherBitmapScaleDefinition mBitmapScale;

    /**
     * Uses the default blue text with a white border, 24 units high with a 3-unit border.
     */
    NTWeatherBitmapCreator(Resources resources, NTWeatherInfoImageAsset imageAsset) {
        this(resources, imageAsset, DEFAULT_TEMPERATURE_TEXT_SIZE, DEFAULT_TEMPERATURE_TEXT_BORDER_WIDTH,
                DEFAULT_TEMPERATURE_TEXT_COLOR, DEFAULT_TEMPERATURE_TEXT_BORDER_COLOR);
    }

    NTWeatherBitmapCreator(Resources resources, NTWeatherInfoImageAsset imageAsset,
                           float temperatureTextSize, float temperatureTextBorderWidth,
                           int temperatureTextColor, int temperatureTextBorderColor) {
        // Validation runs before any field is set, so a missing asset or required image fails fast
        // and no creator is built.
        if (imageAsset == null || !imageAsset.hasRequiredImage()) {
            throw new IllegalArgumentException("Missing required weather image.");
        }
        mResources = resources;
        mImageAsset = imageAsset;
        // Density converts units to pixels; at density 2.0 a text size of 24 becomes 48 px and a
        // border width of 3 becomes 6 px.
        float scale = mResources.getDisplayMetrics().density;
        mTemperatureTextSize = temperatureTextSize * scale;
        mTemperatureTextBorderWidth = temperatureTextBorderWidth * scale;
        mTemperatureTextColor = temperatureTextColor;
        mTemperatureTextBorderColor = temperatureTextBorderColor;
        mBitmapScale = new NTWeatherBitmapScaleDefinition(scale);
        // Must run after the size, width and color fields above are set, because the paints copy
        // those values.
        setupTemperaturePaint();
    }

    /**
     * Draws the sub mark at two thirds of the main size in the top-right corner, with the main
     * mark in the top-left drawn over it. At density 2.0 the main mark is 72 px at (9, 8) and the
     * sub mark is 48 px at (51, 8), so they overlap between x 51 and 81.
     */
    private Bitmap createWeatherMarkOccasional(Bitmap main, Bitmap sub) {
        Bitmap initMainMark = Bitmap.createScaledBitmap(main, mBitmapScale.occasionalMainMarkSize, mBitmapScale.occasionalMainMarkSize, false);
        Bitmap initSubMark = Bitmap.createScaledBitmap(sub, mBitmapScale.occasionalSubMarkSize, mBitmapScale.occasionalSubMarkSize, false);
        Bitmap bitmap =
                Bitmap.createBitmap(mBitmapScale.areaWidth,
                        mBitmapScale.areaHeight,
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Bitmap baseLayer =
                BitmapFactory.decodeResource(mResources, mImageAsset.getWeatherMarkBackgroundImage());
        // The background is stretched to fill the whole area, so its source size does not matter.
        Bitmap layer0 =
                Bitmap.createScaledBitmap(baseLayer, mBitmapScale.areaWidth, mBitmapScale.areaHeight,
                        false);
        canvas.drawBitmap(layer0,
                mBitmapScale.originX,
                mBitmapScale.originY, null);

        // The sub mark is drawn before the main mark so the main mark stays on top where they
        // overlap.
        canvas.drawBitmap(initSubMark,
                mBitmapScale.occasionalSubX,
                mBitmapScale.occasionalSubY,
                null);

        canvas.drawBitmap(initMainMark,
                mBitmapScale.occasionalMainX,
                mBitmapScale.occasionalMainY,
                null);

        return bitmap;
    }

    /**
     * Centers one mark on the background; at density 2.0 a 72 px mark in a 108×88 area lands at
     * (18, 8).
     */
    private Bitmap createWeatherMarkSingle(Bitmap main) {
        Bitmap bitmap =
                Bitmap.createBitmap(mBitmapScale.areaWidth,
                        mBitmapScale.areaHeight,
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Bitmap mainMark = Bitmap.createScaledBitmap(main, mBitmapScale.markSize, mBitmapScale.markSize, false);
        Bitmap baseLayer =
                BitmapFactory.decodeResource(mResources, mImageAsset.getWeatherMarkBackgroundImage());
        Bitmap layer0 =
                Bitmap.createScaledBitmap(baseLayer, mBitmapScale.areaWidth,
                        mBitmapScale.areaHeight, false);
        canvas.drawBitmap(layer0,
                mBitmapScale.originX,
                mBitmapScale.originY, null);

        canvas.drawBitmap(mainMark, mBitmapScale.singleX, mBitmapScale.singleY, null);

        return bitmap;
    }

    /**
     * From-Main-To-Sub(main on the top-left)
     */
    private Bitmap createWeatherMarkTo(Bitmap main, Bitmap sub) {
        // This overlay is decoded and checked first, so a missing image throws before any other
        // bitmap is built.
        Bitmap transitionMark = BitmapFactory.decodeResource(mResources, mImageAsset.getWeatherMarkTransitionToImage());
        if (transitionMark == null) {
            throw new Resources.NotFoundException("Weather transition image is not found.");
        }
        Bitmap initMainMark = Bitmap.createScaledBitmap(main, mBitmapScale.toMarkSize, mBitmapScale.toMarkSize, false);
        Bitmap initSubMark = Bitmap.createScaledBitmap(sub, mBitmapScale.toMarkSize, mBitmapScale.toMarkSize, false);
        // The overlay is stretched to the full area and drawn last at the origin, so it covers
        // both marks.
        Bitmap tranMark = Bitmap.createScaledBitmap(transitionMark, mBitmapScale.areaWidth, mBitmapScale.areaHeight, false);
        Bitmap bitmap =
                Bitmap.createBitmap(mBitmapScale.areaWidth,
                        mBitmapScale.areaHeight,
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        //draw base mark
        Bitmap baseLayer =
                BitmapFactory.decodeResource(mResources, mImageAsset.getWeatherMarkBackgroundImage());
        Bitmap layer0 =
                Bitmap.createScaledBitmap(baseLayer,
                        mBitmapScale.areaWidth,
                        mBitmapScale.areaHeight,
                        false);
        canvas.drawBitmap(layer0,
                mBitmapScale.originX,
                mBitmapScale.originY, null);

        //draw weather marks
        canvas.drawBitmap(initSubMark,
                mBitmapScale.toSubX,
                mBitmapScale.toSubY,
                null);
        // Main mark at the top-left over the sub mark at the bottom-right; at density 2.0 both are
        // 60 px, with main at (9, 8) and sub at (39, 20).
        canvas.drawBitmap(initMainMark,
                mBitmapScale.toMainX,
                mBitmapScale.toMainY,
                null);

        //draw transition overlay
        canvas.drawBitmap(tranMark,
                mBitmapScale.originX,
                mBitmapScale.originY,
                null);

        return bitmap;
    }

    private void setupTemperaturePaint() {
        Paint innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(mTemperatureTextColor);
        innerPaint.setStyle(Style.FILL);
        innerPaint.setTextSize(mTemperatureTextSize);
        // Copying the fill paint keeps anti-aliasing and text size the same, so the border
        // outlines exactly the same glyphs; only color, style and stroke width change.
        Paint outerPaint = new Paint(innerPaint);
        outerPaint.setColor(mTemperatureTextBorderColor);
        outerPaint.setStyle(Style.STROKE);
        outerPaint.setStrokeWidth(mTemperatureTextBorderWidth);

        mTemperatureTextInnerPaint = innerPaint;
        mTemperatureTextOuterPaint = outerPaint;
    }

    /**
     * Returns null when no temperature is set; otherwise passes both the fill and the border paint
     * to the text renderer.
     */
    Bitmap createTemperatureBitmap(NTLocationWeatherForecastData forecastData) {
        float temperature = forecastData.getTemperature();
        // UNDEFINED_TEMPERATURE marks a missing value
        if (temperature == NTLocationWeatherForecastData.UNDEFINED_TEMPERATURE) {
            return null;
        }
        // The cast truncates toward zero, so 23.7 gives "23" and -2.5 gives "-2".
        String tempStr = String.valueOf((int) temperature);
        return BitmapHelper.createTextBitmap(tempStr, mTemperatureTextInnerPaint, mTemperatureTextOuterPaint);
    }

    /**
     * Returns null when there is no weather value or the main type is missing or UNKNOWN; a mark
     * image that fails to decode throws instead of returning null.
     */
    Bitmap createWeatherMarkBitmap(NTLocationWeatherForecastData forecastData) {
        NTLocationWeatherForecastData.NTWeatherValue weatherValue = forecastData.getWeatherValue();
        if (weatherValue == null || weatherValue.getMainWeatherType() == null
                || weatherValue.getMainWeatherType() == NTWeatherType.UNKNOWN) {
            return null;
        }
        // Without a transition only the main type is used, and the sub type is never checked.
        if (!weatherValue.hasTransition()) {
            Bitmap mainMark = BitmapFactory.decodeResource(mResources, mImageAsset.getWeatherMark(weatherValue.getMainWeatherType()));
            if (mainMark == null) {
                throw new Resources.NotFoundException("Weather mark image is not found.");
            }
            return createWeatherMarkSingle(mainMark);
        }

        NTWeatherType mainWeather = weatherValue.getMainWeatherType();
        NTWeatherType subWeather = weatherValue.getSubWeatherType();
        // A transition needs a known sub type; when there is none, null is returned and no bitmap
        // is drawn.
        if (subWeather == null || subWeather == NTWeatherType.UNKNOWN) {
            return null;
        }
        Bitmap mainMark = BitmapFactory.decodeResource(mResources, mImageAsset.getWeatherMark(mainWeather));
        Bitmap subMark = BitmapFactory.decodeResource(mResources, mImageAsset.getWeatherMark(subWeather));
        if (mainMark == null || subMark == null) {
            throw new Resources.NotFoundException("Weather mark image is not found.");
        }

        Bitmap bitmap = null;
        // Only OCCASIONAL and TO build a bitmap; any other transition value leaves the result
        // null.
        switch (weatherValue.getTransition()) {
            case OCCASIONAL:
                bitmap = createWeatherMarkOccasional(mainMark, subMark);
                break;
            case TO:
                bitmap = createWeatherMarkTo(mainMark, subMark);
                break;
        }
        return bitmap;
    }

    /**
     * Returns the wind arrow resource as decoded, without scaling or rotation; direction and speed
     * are only checked for being defined.
     */
    Bitmap createWindDirectionBitmap(NTLocationWeatherForecastData forecastData) {
        float direction = forecastData.getWindDirection();
        float windSpeed = forecastData.getWindSpeed();
        if (direction == NTLocationWeatherForecastData.UNDEFINED_WIND || windSpeed == NTLocationWeatherForecastData.UNDEFINED_WIND) {
            return null;
        }
        NTWindSpeedType windSpeedLevel = forecastData.getWindSpeedType();
        // An UNKNOWN speed level gives null even when the asset uses one image for all speeds.
        if (windSpeedLevel.equals(NTWindSpeedType.UNKNOWN)) {
            return null;
        }

        Bitmap windBitmap = null;
        // With a single-image asset every known speed level shares the SINGLE image; otherwise the
        // speed level selects the image.
        if (mImageAsset.isWindDirectionImageSingle()) {
            //Set only NTWindSpeedType.SINGLE image
            windBitmap = BitmapFactory.decodeResource(mResources, mImageAsset.getWindDirectionImage(NTWindSpeedType.SINGLE));
        } else {
            //Set each wind arrow image
            windBitmap = BitmapFactory.decodeResource(mResources, mImageAsset.getWindDirectionImage(windSpeedLevel));
        }

        if (windBitmap == null) {
            throw new Resources.NotFoundException("Wind image is not found.");
        }
        return windBitmap;
    }

    /**
     * Converts a fixed design grid into pixels for one density: the background area is 54×44
     * units, the inner drawing area is 45×36 and the base mark is 36 square.
     */
    private class NTWeatherBitmapScaleDefinition {

        private final int BACKGROUND_AREA_WIDTH;
        private final int BACKGROUND_AREA_HEIGHT;
        private final int DRAW_AREA_WIDTH;
        private final int DRAW_AREA_HEIGHT;
        private final int MARK_BASE_SIZE;

        final int areaWidth;
        final int areaHeight;
        final int areaPaddingX;
        final int areaPaddingY;

        final int markSize;

        final int originX;
        final int originY;

        final int singleX;
        final int singleY;

        final int occasionalMainMarkSize;
        final int occasionalSubMarkSize;
        final int occasionalMainX;
        final int occasionalMainY;
        final int occasionalSubX;
        final int occasionalSubY;

        final int toMarkSize;
        final int toMainX;
        final int toMainY;
        final int toSubX;
        final int toSubY;

        NTWeatherBitmapScaleDefinition(float scale) {
            BACKGROUND_AREA_WIDTH = 54;
            BACKGROUND_AREA_HEIGHT = 44;
            DRAW_AREA_WIDTH = 45;
            DRAW_AREA_HEIGHT = 36;
            MARK_BASE_SIZE = 36;
            areaWidth = (int) (BACKGROUND_AREA_WIDTH * scale);
            areaHeight = (int) (BACKGROUND_AREA_HEIGHT * scale);
            // The padding centers the drawing area inside the background; at density 2.0, (108 -
            // 90) / 2 = 9 and (88 - 72) / 2 = 8.
            areaPaddingX = (int) ((areaWidth - DRAW_AREA_WIDTH * scale) / 2);
            areaPaddingY = (int) ((areaHeight - DRAW_AREA_HEIGHT * scale) / 2);
            markSize = (int) (MARK_BASE_SIZE * scale);
            originX = 0;
            originY = 0;
            singleX = (areaWidth - markSize) / 2;
            singleY = (areaHeight - markSize) / 2;

            occasionalMainMarkSize = markSize;
            // Integer arithmetic rounds down, so a 72 px mark gives a 48 px sub mark and a 54 px
            // mark gives 36 px.
            occasionalSubMarkSize = occasionalMainMarkSize * 2 / 3;
            occasionalMainX = areaPaddingX;
            occasionalMainY = areaPaddingY;
            // The sub mark's right edge is kept the same padding away from the right border as the
            // main mark is from the left: 108 - 9 - 48 = 51 at density 2.0.
            occasionalSubX = areaWidth - occasionalMainX - occasionalSubMarkSize;
            occasionalSubY = occasionalMainY;

            // Both marks in the "to" layout are five sixths of the main size, 60 px from 72 at
            // density 2.0, so they fit diagonally with some overlap.
            toMarkSize = occasionalMainMarkSize * 5 / 6;
            toMainX = occasionalMainX;
            toMainY = occasionalSubY;
            toSubX = areaWidth - toMainX - toMarkSize;
            // The sub mark mirrors the main mark's offsets from the bottom-right corner: 108 - 9 -
            // 60 = 39 and 88 - 8 - 60 = 20 at density 2.0.
            toSubY = areaHeight - toMainY - toMarkSize;
        }
    }
}
