/*
 * Supplies the overlay bitmap by decoding one fixed drawable resource, so every texture rebuild
 * and every getHeight() call decodes it again.
 */
package com.sysazo.components.map3.render.layer.typhoon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysazo.components.common.location.NTGeoLocation;

public class ResourceBitmapOverlay extends BitmapOverlay {

    private int iconResId;

    public ResourceBitmapOverlay(Context context,
                                 NTGeoLocation position, int iconResId) {
        super(context, position);
        this.iconResId = iconResId;
    }

    @Override
    protected Bitmap createBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), iconResId);
    }
}
