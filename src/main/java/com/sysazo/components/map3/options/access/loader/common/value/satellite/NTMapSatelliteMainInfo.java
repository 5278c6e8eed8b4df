/*
 * Decodes downloaded satellite tile bytes into a square Bitmap of tileSize pixels per side and
 * wraps it. create returns null for null or empty data and whenever decoding or scaling fails.
 */
package com.sysazo.components.map3.options.access.loader.common.value.satellite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysazo.components.map3.render.texture.BitmapHelper;

public class NTMapSatelliteMainInfo {

    private final Bitmap mSatteliteImage;

    private NTMapSatelliteMainInfo(final Bitmap bitmap) {
        this.mSatteliteImage = bitmap;
    }

    public static NTMapSatelliteMainInfo create(final byte[] data, final int tileSize) {
        if (data == null || data.length == 0) {
            return null;
        }

        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding as mutable means createScaledBitmap never hands back this same object, so
        // recycling the raw bitmap afterwards cannot free the result.
        options.inMutable = true;
        options.inPreferredConfig = BitmapHelper.pixelConfig;
        try {
            // If decoding fails, rawBitmap is null and the scale call throws; the catch leaves
            // bitmap null, so null is returned.
            final Bitmap rawBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

            bitmap = Bitmap.createScaledBitmap(rawBitmap, tileSize, tileSize, true);
            rawBitmap.recycle();
        } catch (Exception e) {
        }

        if (bitmap == null) {
            return null;
        }

        return new NTMapSatelliteMainInfo(bitmap);
    }

    public Bitmap getSatelliteImage() {
        return mSatteliteImage;
    }
}
