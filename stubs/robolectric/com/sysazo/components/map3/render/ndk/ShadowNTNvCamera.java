// Stand-in for the native map camera (NTNvCamera over libNvRenderer), which is not rebuilt: a flat Web-Mercator camera
// in Java that keeps what callers set (location, zoom, client size, direction, tilt, polar, offsets) and converts between
// screen and world with the map seen from straight above (tilt and polar are kept but not applied; no sky). Its mesh
// names are JIS X 0410 grid-square codes of the area in view, cut by mesh scale (-1 and below: 4 digits, 0 and 1: 6,
// 2: 8, 3: 10, 4: 11), which is what the Java side and the API stand-in take them for.
// Registered for all tests by `shadows=` in robolectric.properties.
package com.sysazo.components.map3.render.ndk;

import apiserver.ApiServer;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(value = NTNvCamera.class, isInAndroidSdk = false)
public class ShadowNTNvCamera {

    private static final double MS = 3600000.0;
    private static final int MAX_MESHES = 400;

    private int latMs = (int) (35.681283 * MS);
    private int lonMs = (int) (139.766092 * MS);
    private float tileZoom = 15f;
    private int meshScale = 3;
    private float meshZoom = 1f;
    private int tileSize = 256;
    private float width = 2f;
    private float height = 2f;
    private float angle;
    private float tilt;
    private float clippingTilt;
    private float polar;
    private float offsetCenterX;
    private float offsetCenterY;
    private float offsetFixationX;
    private float offsetFixationY;

    @Implementation
    protected void set(NTNvCamera camera) {
        if (camera == null) {
            return;
        }
        ShadowNTNvCamera o = Shadow.extract(camera);
        latMs = o.latMs;
        lonMs = o.lonMs;
        tileZoom = o.tileZoom;
        meshScale = o.meshScale;
        meshZoom = o.meshZoom;
        tileSize = o.tileSize;
        width = o.width;
        height = o.height;
        angle = o.angle;
        tilt = o.tilt;
        clippingTilt = o.clippingTilt;
        polar = o.polar;
        offsetCenterX = o.offsetCenterX;
        offsetCenterY = o.offsetCenterY;
        offsetFixationX = o.offsetFixationX;
        offsetFixationY = o.offsetFixationY;
    }

    @Implementation
    protected long ndkCreate() {
        return 1L;
    }

    @Implementation
    protected boolean ndkDestroy(long instance) {
        return true;
    }

    @Implementation
    protected boolean ndkSetScaleInfo(long instance, int level, float zoom) {
        meshScale = level;
        meshZoom = zoom;
        return true;
    }

    @Implementation
    protected boolean ndkSetScaleInfoByTileZoomLevel(long instance, float level, int px) {
        tileZoom = level;
        meshScale = px;
        meshZoom = 1f + (level - (float) Math.floor(level));
        return true;
    }

    @Implementation
    protected float ndkGetTileZoomLevel(long instance) {
        return tileZoom;
    }

    @Implementation
    protected boolean ndkSetLocation(long instance, int wlong, int wlat) {
        lonMs = wlong;
        latMs = wlat;
        return true;
    }

    @Implementation
    protected boolean ndkGetLocation(long instance, Point resultWorld) {
        setPoint(resultWorld, lonMs, latMs);
        return true;
    }

    @Implementation
    protected float ndkGetPolar(long instance) {
        return polar;
    }

    @Implementation
    protected boolean ndkSetPolar(long instance, float polar) {
        this.polar = polar;
        return true;
    }

    @Implementation
    protected boolean ndkSetAngle(long instance, float angle) {
        this.angle = angle;
        return true;
    }

    @Implementation
    protected float ndkGetAngle(long instance) {
        return angle;
    }

    @Implementation
    protected float ndkGetTilt(long instance) {
        return tilt;
    }

    @Implementation
    protected boolean ndkSetTilt(long instance, float tilt) {
        this.tilt = tilt;
        return true;
    }

    @Implementation
    protected float ndkGetClippingTilt(long instance) {
        return clippingTilt;
    }

    @Implementation
    protected boolean ndkSetClippingTilt(long instance, float tilt) {
        clippingTilt = tilt;
        return true;
    }

    @Implementation
    protected boolean ndkSetClientSize(long instance, float width, float height) {
        this.width = width;
        this.height = height;
        return true;
    }

    @Implementation
    protected float ndkGetClientWidth(long instance) {
        return width;
    }

    @Implementation
    protected float ndkGetClientHeight(long instance) {
        return height;
    }

    @Implementation
    protected boolean ndkSetConditionByTile(long instance, int mlv, int mx, int my, int bubforsize) {
        tileZoom = mlv;
        double n = Math.pow(2, mlv);
        lonMs = (int) Math.round(((mx + 0.5) / n * 360.0 - 180.0) * MS);
        latMs = (int) Math.round(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (my + 0.5) / n)))) * MS);
        width = bubforsize;
        height = bubforsize;
        return true;
    }

    @Implementation
    protected float ndkGetMeshZoom(long instance) {
        return meshZoom;
    }

    @Implementation
    protected int ndkGetMeshScale(long instance) {
        return meshScale;
    }

    @Implementation
    protected boolean ndkSetTileSize(long instance, int px) {
        tileSize = px;
        return true;
    }

    @Implementation
    protected int ndkGetTileSize(long instance) {
        return tileSize;
    }

    @Implementation
    protected boolean ndkGetOutrangeRect(long instance, RectF outrect) {
        outrect.setEmpty();
        return true;
    }

    @Implementation
    protected boolean ndkSetOffsetCenter(long instance, float offsetCX, float offsetCY) {
        offsetCenterX = offsetCX;
        offsetCenterY = offsetCY;
        return true;
    }

    @Implementation
    protected float ndkGetOffsetCenterX(long instance) {
        return offsetCenterX;
    }

    @Implementation
    protected float ndkGetOffsetCenterY(long instance) {
        return offsetCenterY;
    }

    @Implementation
    protected boolean ndkSetOffsetFixation(long instance, float x, float y) {
        offsetFixationX = x;
        offsetFixationY = y;
        return true;
    }

    @Implementation
    protected float ndkGetOffsetFixationX(long instance) {
        return offsetFixationX;
    }

    @Implementation
    protected float ndkGetOffsetFixationY(long instance) {
        return offsetFixationY;
    }

    @Implementation
    protected String[] ndkGetMeshArray(long instance) {
        return meshesIn(0, 0, width, height);
    }

    @Implementation
    protected String[] ndkGetRectMeshArray(long instance, float left, float top, float right, float bottom) {
        return meshesIn(left, top, right, bottom);
    }

    @Implementation
    protected float ndkGetCenterPixelX(long instance) {
        return centerX();
    }

    @Implementation
    protected float ndkGetCenterPixelY(long instance) {
        return centerY();
    }

    @Implementation
    protected boolean ndkGetClientRect(long instance, RectF resultRect) {
        resultRect.set(0, 0, width, height);
        return true;
    }

    @Implementation
    protected boolean ndkGetSkyRect(long instance, RectF outrect) {
        outrect.setEmpty();
        return true;
    }

    @Implementation
    protected boolean ndkGetBoundingRect(long instance, Point ltPoint, Point rbPoint) {
        double[] box = bounds(0, 0, width, height);
        setPoint(ltPoint, (int) Math.round(box[1] * MS), (int) Math.round(box[0] * MS));
        setPoint(rbPoint, (int) Math.round(box[3] * MS), (int) Math.round(box[2] * MS));
        return true;
    }

    @Implementation
    protected boolean ndkClientToWorld(long instance, float clientX, float clientY, Point groundPoint) {
        double[] ll = toWorld(clientX, clientY);
        setPoint(groundPoint, (int) Math.round(ll[1] * MS), (int) Math.round(ll[0] * MS));
        return true;
    }

    @Implementation
    protected boolean ndkWorldToClient(long instance, int wlongitude, int wlatitude, PointF client) {
        float[] xy = toClient(wlatitude / MS, wlongitude / MS);
        client.set(xy[0], xy[1]);
        return true;
    }

    @Implementation
    protected boolean ndkWorldToGround(long instance, int wlongitude, int wlatitude, PointF ground) {
        return ndkWorldToClient(instance, wlongitude, wlatitude, ground);
    }

    @Implementation
    protected boolean ndkGroundToWorld(long instance, int groundX, int groundY, Point location) {
        return ndkClientToWorld(instance, groundX, groundY, location);
    }

    @Implementation
    protected boolean ndkIsPointInView(long instance, float x, float y) {
        return 0 <= x && x < width && 0 <= y && y < height;
    }

    @Implementation
    protected boolean ndkIsRectInView(long instance, float left, float top, float right, float bottom) {
        return left < width && 0 < right && top < height && 0 < bottom;
    }

    @Implementation
    protected boolean ndkIsLocationInView(long instance, int longitude, int latitude) {
        float[] xy = toClient(latitude / MS, longitude / MS);
        return ndkIsPointInView(instance, xy[0], xy[1]);
    }

    @Implementation
    protected boolean ndkGroundToClient(long instance, float groundX, float groundY, PointF client) {
        client.set(groundX, groundY);
        return true;
    }

    @Implementation
    protected boolean ndkClientToGround(long instance, float clientX, float clientY, PointF ground) {
        ground.set(clientX, clientY);
        return true;
    }

    /** World points are NTGeoLocations (x: longitude, y: latitude, in ms), whose set(int, int) takes latitude first. */
    private static void setPoint(Point point, int x, int y) {
        point.x = x;
        point.y = y;
    }

    // ---------------------------------------------------------------- flat Web-Mercator projection

    private float centerX() {
        return width / 2f + offsetCenterX;
    }

    private float centerY() {
        return height / 2f + offsetCenterY;
    }

    private double worldSize() {
        return tileSize * Math.pow(2, tileZoom);
    }

    private static double mercX(double lon) {
        return (lon + 180.0) / 360.0;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private float[] toClient(double lat, double lon) {
        double size = worldSize();
        double dx = (mercX(lon) - mercX(lonMs / MS)) * size;
        double dy = (mercY(lat) - mercY(latMs / MS)) * size;
        double r = Math.toRadians(angle);
        double x = dx * Math.cos(r) - dy * Math.sin(r);
        double y = dx * Math.sin(r) + dy * Math.cos(r);
        return new float[]{(float) (centerX() + x), (float) (centerY() + y)};
    }

    private double[] toWorld(float clientX, float clientY) {
        double size = worldSize();
        double x = clientX - centerX();
        double y = clientY - centerY();
        double r = Math.toRadians(-angle);
        double dx = x * Math.cos(r) - y * Math.sin(r);
        double dy = x * Math.sin(r) + y * Math.cos(r);
        double mx = mercX(lonMs / MS) + dx / size;
        double my = mercY(latMs / MS) + dy / size;
        double lon = mx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new double[]{lat, lon};
    }

    /** {minLat, minLon, maxLat, maxLon} of the screen rectangle. */
    private double[] bounds(float left, float top, float right, float bottom) {
        double[][] corners = {toWorld(left, top), toWorld(right, top), toWorld(left, bottom), toWorld(right, bottom)};
        double[] box = {90, 180, -90, -180};
        for (double[] c : corners) {
            box[0] = Math.min(box[0], c[0]);
            box[1] = Math.min(box[1], c[1]);
            box[2] = Math.max(box[2], c[0]);
            box[3] = Math.max(box[3], c[1]);
        }
        return box;
    }

    // ---------------------------------------------------------------- JIS X 0410 grid squares

    private int meshLength() {
        if (meshScale <= -1) {
            return 4;
        } else if (meshScale <= 1) {
            return 6;
        } else if (meshScale == 2) {
            return 8;
        } else if (meshScale == 3) {
            return 10;
        }
        return 11;
    }

    private String[] meshesIn(float left, float top, float right, float bottom) {
        int length = meshLength();
        // cell size in degrees for the code length
        double latStep = 2.0 / 3.0;
        double lonStep = 1.0;
        if (length >= 6) {
            latStep /= 8;
            lonStep /= 8;
        }
        if (length >= 8) {
            latStep /= 10;
            lonStep /= 10;
        }
        for (int i = 8; i < length; i++) {
            latStep /= 2;
            lonStep /= 2;
        }
        double[] box = bounds(left, top, right, bottom);
        Set<String> codes = new LinkedHashSet<>();
        for (double lat = Math.floor(box[0] / latStep) * latStep; lat <= box[2]; lat += latStep) {
            for (double lon = Math.floor(box[1] / lonStep) * lonStep; lon <= box[3]; lon += lonStep) {
                codes.add(ApiServer.meshCode(lat + latStep / 2, lon + lonStep / 2, length));
                if (codes.size() >= MAX_MESHES) {
                    return codes.toArray(new String[0]);
                }
            }
        }
        return codes.toArray(new String[0]);
    }
}
