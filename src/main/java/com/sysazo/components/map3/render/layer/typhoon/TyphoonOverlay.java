/*
 * Builds the map display for one typhoon from raw integer coordinate lists and forecast records. A
 * builder collects the inputs, and build() runs load() once from the constructor. load() converts
 * every coordinate to a Tokyo-datum location and passes the geometry (swept paths, storm and gale
 * circles, per-forecast circles) to a native GL typhoon object. It also creates bitmap and text
 * overlays for the icon, the number label and the forecast time labels. Callers then call initGl,
 * then renderTyphoon for the geometry and renderOverlays for icons and labels, and finally release
 * and destroy on those overlays.
 */
package com.sysazo.components.map3.render.layer.typhoon;

import android.content.Context;
import android.graphics.Color;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.common.MapScaleUtils.CycloneType;
import com.sysazo.components.map3.common.MapScaleUtils.ForecastRange;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.manager.typhoon.type.NTTyphoonForecastData;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.typhoon.NTNvGLTyphoon;
import com.sysazo.components.map3.render.ndk.gl.typhoon.NTNvTyphoonForecast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL11;

public class TyphoonOverlay {

    /**
     * Only context, center, name and period are set by the constructor. Every setter is optional,
     * and load() skips any feature whose fields are still null.
     */
    public static class TyphoonOverlayBuilder {

        private Context context;
        private ForecastRange period;
        /**
         * Coordinate lists are read by toLocation: element 1 is passed first and element 0 second
         * to NTGeoLocation.
         */
        private List<Integer> center;
        private String name;
        private List<List<Integer>> sweptPaths;
        private Integer typhoonNumber;
        private CycloneType type;
        private int iconResId;
        /**
         * Radii are multiplied by 1000 in load() before reaching the GL object, so 150 becomes
         * 150000.
         */
        private List<Integer> stormCenter;
        private Integer stormRadius;
        private List<Integer> galeCenter;
        private Integer galeRadius;
        private List<NTTyphoonForecastData> forecasts;

        public TyphoonOverlayBuilder(Context context, List<Integer> center,
                                     String name, ForecastRange period) {
            this.context = context;
            this.center = center;
            this.name = name;
            this.period = period;
        }

        public TyphoonOverlayBuilder setTyphoonInfo(Integer number,
                                                    CycloneType type, int iconResId) {
            this.typhoonNumber = number;
            this.type = type;
            this.iconResId = iconResId;
            return this;
        }

        public TyphoonOverlayBuilder setSweptPaths(List<List<Integer>> sweptPaths) {
            this.sweptPaths = sweptPaths;
            return this;
        }

        public TyphoonOverlayBuilder setStormArea(List<Integer> point, Integer radius) {
            this.stormCenter = point;
            this.stormRadius = radius;
            return this;
        }

        public TyphoonOverlay build() {
            return new TyphoonOverlay(this);
        }

        public TyphoonOverlayBuilder setForecasts(
                List<NTTyphoonForecastData> forecasts) {
            this.forecasts = forecasts;
            return this;
        }

        public TyphoonOverlayBuilder setGaleArea(List<Integer> point, Integer radius) {
            galeCenter = point;
            galeRadius = radius;
            return this;
        }
    }

    /**
     * These formatters belong to each instance rather than being static, because SimpleDateFormat
     * keeps mutable parse state. The label pattern prints the day of month followed by 日 and the
     * hour followed by 時.
     */
    private final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);
    private final SimpleDateFormat labelDateFormat = new SimpleDateFormat("d日H時", Locale.US);

    private static final TimeZone TOKYO_ZONE = TimeZone.getTimeZone("Asia/Tokyo");

    private Context context;

    private NTGeoLocation center;
    private ForecastRange period;

    private CycloneType type;
    private String name;
    private TextOverlay labelOverlay;
    private List<TextOverlay> forecastLabels;
    private ResourceBitmapOverlay iconOverlay;
    private NTNvGLTyphoon typhoon;

    private TyphoonOverlay(TyphoonOverlayBuilder builder) {
        this.context = builder.context;
        // The zones must be set before load() parses forecast dates. With both formatters in the
        // same zone, the hour shown equals the hour in the input string.
        isoDateFormat.setTimeZone(TOKYO_ZONE);
        labelDateFormat.setTimeZone(TOKYO_ZONE);
        load(builder);
    }

    /**
     * Returns null for a null list or one with fewer than two elements. Otherwise it converts to
     * the Tokyo datum and reads the longitude in milliseconds of arc.
     */
    private NTGeoLocation toLocation(List<Integer> coordinates) {
        if (coordinates == null || coordinates.size() < 2) return null;

        NTGeoLocation wgs = new NTGeoLocation(coordinates.get(1), coordinates.get(0));
        NTGeoLocation tky = GeoCalculator.toTokyoDatum(wgs);
        int lSec = tky.getLongitudeMillSec();
        // shift negative longitudes by 360 degrees
        int adjusted = lSec < 0 ? lSec + (360 * 3600 * 1000) : lSec;
        tky.set(tky.getLatitudeMillSec(), adjusted);

        return tky;
    }

    public static TyphoonOverlayBuilder createBuilder(final Context context,
                                                      final List<Integer> center, final String name,
                                                      final ForecastRange range) {
        return new TyphoonOverlayBuilder(context, center, name, range);
    }

    private void load(TyphoonOverlayBuilder builder) {
        // Screen sizes below are given in dp and scaled by density. With density 2, the 3 dp line
        // width becomes 6 and the 16 dp text becomes 32.
        float dp = context.getResources().getDisplayMetrics().density;

        center = toLocation(builder.center);
        name = builder.name;
        period = builder.period;
        typhoon = new NTNvGLTyphoon(center);
        typhoon.setLineWidth(3 * dp);
        forecastLabels = new ArrayList<>();

        // An icon appears only when a cyclone type was given. The number label is added only for
        // TYPHOON with a non-null number.
        if (builder.type != null) {
            type = builder.type;
            iconOverlay = new ResourceBitmapOverlay(context, center, builder.iconResId);

            if (builder.typhoonNumber != null &&
                    type == CycloneType.TYPHOON) {
                labelOverlay = new TextOverlay(context, center, builder.typhoonNumber + "号");
                labelOverlay.setAnchor(MapScaleUtils.Alignment.TOP);
                labelOverlay.setBackgroundColor(0);
                labelOverlay.setColors(Color.WHITE, 0xFF3E3E3E);
                labelOverlay.setTextSize(16 * dp);

                // Offsets the label by half the icon height plus 4 dp. For example, a 48-pixel
                // icon at density 2 gives 24 + 8 = 32.
                int height = iconOverlay.getHeight();
                labelOverlay.setPosition(new Vector2(0, height / 2.0f + 4 * dp));
            }
        }

        if (builder.sweptPaths != null) {
            // Each strip is converted with toLocation, so a strip with fewer than two values is
            // passed as null.
            for (List<Integer> strip : builder.sweptPaths) {
                typhoon.addSweptPath(toLocation(strip));
            }
        }

        // Radius and center must both be present; either one alone is ignored.
        if (builder.stormCenter != null &&
                builder.stormRadius != null) {
            typhoon.setStormArea(toLocation(builder.stormCenter), 1000 * builder.stormRadius);
        }

        if (builder.galeCenter != null &&
                builder.galeRadius != null) {
            typhoon.setGaleArea(toLocation(builder.galeCenter), 1000 * builder.galeRadius);
        }

        if (builder.forecasts != null) {
            // Every forecast that gets past the date check adds one NTNvTyphoonForecast, even if
            // it has neither circle. A time label exists only when the center circle is present.
            for (NTTyphoonForecastData currentForecast : builder.forecasts) {
                NTNvTyphoonForecast f = new NTNvTyphoonForecast();

                if (currentForecast.getCenterCircleCoordinate() != null &&
                        currentForecast.getCenterCircleRadius() != null) {
                    NTGeoLocation loc = toLocation(currentForecast.getCenterCircleCoordinate());
                    String text;
                    try {
                        // The date is parsed before anything is added, so a failed parse leaves no
                        // label or forecast behind.
                        Date d = isoDateFormat.parse(currentForecast.getDate());
                        text = labelDateFormat.format(d);
                    } catch (ParseException ex) {
                        // a forecast with an unparsable date is skipped entirely
                        continue;
                    }

                    TextOverlay label = new TextOverlay(context, loc, text);
                    label.setAnchor(MapScaleUtils.Alignment.TOP_LEFT);
                    label.setColors(Color.BLACK, 0);
                    label.setBackgroundColor(0xBFFFFFFF);

                    forecastLabels.add(label);

                    // Uses the same coordinate as the label's location `loc`, converted a second
                    // time.
                    f.setCenterArea(toLocation(currentForecast.getCenterCircleCoordinate()),
                            1000 * currentForecast.getCenterCircleRadius());
                }

                // The storm circle is independent of the center circle. A forecast may have only
                // this circle, and then it has no label.
                if (currentForecast.getStormCircleCoordinate() != null &&
                        currentForecast.getStormCircleRadius() != null) {
                    f.setStormArea(toLocation(currentForecast.getStormCircleCoordinate()),
                            1000 * currentForecast.getStormCircleRadius());
                }

                typhoon.addForecast(f);
            }
        }
    }

    public ForecastRange getPeriod() {
        return period;
    }

    /**
     * Must run with a live GL context before renderOverlays, so that the icon and text overlays
     * have their GL resources. It covers only the icon, number label and forecast labels.
     */
    public void initGl(GL11 gl) {
        if (iconOverlay != null) iconOverlay.initialize(gl);
        if (labelOverlay != null) labelOverlay.initialize(gl);
        for (TextOverlay current : forecastLabels) {
            current.initialize(gl);
        }
    }

    public void renderTyphoon(GL11 gl, NTNvGLCamera renderer) {
        if (typhoon == null) return;

        typhoon.render(renderer);
    }

    public String getName() {
        return name;
    }

    /**
     * Draws the icon, then the number label, then the forecast labels in forecast order, so later
     * labels are drawn over earlier ones.
     */
    public void renderOverlays(GL11 gl, NTNvGLCamera renderer) {
        if (typhoon == null) return;

        if (iconOverlay != null) iconOverlay.render(gl, renderer);
        if (labelOverlay != null) labelOverlay.render(gl, renderer);
        for (TextOverlay current : forecastLabels) {
            current.render(gl, renderer);
        }
    }

    /**
     * Delegates to the native typhoon object, which holds all the geometry passed in by load().
     */
    public NTGeoRect getBoundingRect() {
        return typhoon.getBoundingRect();
    }

    /**
     * Calls release on each overlay held here. The native typhoon object is not touched.
     */
    public void release() {
        if (iconOverlay != null) iconOverlay.release();
        if (labelOverlay != null) labelOverlay.release();
        for (TextOverlay current : forecastLabels) {
            current.release();
        }
    }

    /**
     * Calls onDestroy on the same set of overlays that release covers.
     */
    public void destroy() {
        if (iconOverlay != null) iconOverlay.onDestroy();
        if (labelOverlay != null) labelOverlay.onDestroy();
        for (TextOverlay current : forecastLabels) {
            current.onDestroy();
        }
    }
}
