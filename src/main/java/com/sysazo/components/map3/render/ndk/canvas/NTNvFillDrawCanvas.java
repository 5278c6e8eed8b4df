/*
 * Fills paths and rectangles onto a caller-supplied Canvas with one shared fill Paint. The Paint's
 * source is either a solid color or a repeating bitmap texture picked by key. setTextureMap loads
 * the keyed bitmaps, and setFillColor or setTexture picks the source. fillPath and fillRect then
 * draw with whatever the Paint last held. The texture map is guarded by the instance lock.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import java.util.HashMap;
import java.util.Map;

class NTNvFillDrawCanvas {

    /**
     * Shared by every fill call, so its color or shader stays in effect until the next
     * setFillColor or successful setTexture.
     */
    private final Paint mPaint = new Paint();

    private final Map<String, Bitmap> mTextureMap = new HashMap<>();

    public NTNvFillDrawCanvas() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(false);
    }

    public boolean fillPath(Canvas canvas, Path path) {
        if (canvas == null) {
            return false;
        }
        canvas.drawPath(path, mPaint);
        return true;
    }

    public boolean fillRect(Canvas canvas, float left, float top, float right, float bottom) {
        if (canvas == null) {
            return false;
        }
        canvas.drawRect(left, top, right, bottom, mPaint);
        return true;
    }

    public void setAntiAlias(boolean isAntiAlias) {
        // 塗りつぶしにはアンチエイリアスを適用しない
    }

    public boolean setFillColor(int color) {
        // The shader must be cleared because a set shader supplies the fill pixels instead of the
        // color, so an earlier texture would keep showing.
        mPaint.setShader(null);
        mPaint.setColor(color);
        return true;
    }

    public synchronized boolean setTexture(String key) {
        // An unknown key returns false and leaves the current color or shader in place.
        if (!mTextureMap.containsKey(key)) {
            return false;
        }

        final Bitmap texture = mTextureMap.get(key);
        final Shader shader = new BitmapShader(
                texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // Forces full opacity so the texture is not faded by the alpha of a color set earlier.
        mPaint.setAlpha(255);
        mPaint.setShader(shader);

        return true;
    }

    public synchronized void setTextureMap(Map<String, Bitmap> textureMap) {
        // Replaces the whole map rather than merging, so keys missing from the new map stop
        // resolving.
        mTextureMap.clear();
        mTextureMap.putAll(textureMap);
    }

}
