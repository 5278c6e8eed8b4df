/*
 * Map label that draws a pin bitmap for a MapIcon and reports taps to an optional listener. The
 * constructor copies the icon's zoom range when one exists and starts the object invisible, so
 * other code has to make it visible. Drawing, GL release and reset all defer to BaseLabel, while
 * createBitmap supplies the pin image scaled by screen density.
 */
package com.sysazo.components.map3.render.icon;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.symbol.icon.PinIconFactory;
import com.sysazo.components.map3.render.mapIcon.MapIcon;

import javax.microedition.khronos.opengles.GL11;

public class MapIconObject extends BaseLabel {

    private final String iconName;
    private MapIcon mMapIcon;

    private Listener listener;

    public MapIconObject(Context context, String drawablePath, MapIcon mapIcon) {
        super(context);
        iconName = drawablePath;
        mMapIcon = mapIcon;
        if (mapIcon != null && mapIcon.getZoomRange() != null) {
            setZoomRange(mapIcon.getZoomRange());
        }
        setVisibility(MapScaleUtils.Visibility.INVISIBLE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    synchronized void releaseGl(GL11 gl) {
        super.releaseGl(gl);
    }

    @Override
    boolean draw(GL11 gl, RenderDataSource dataSource) {
        return super.draw(gl, dataSource);
    }

    /**
     * Synchronized so a location change does not interleave with other synchronized work on this
     * object, such as releaseGl.
     */
    public final synchronized void updateLocation(NTGeoLocation location) {
        setLocation(location);
    }

    @Override
    void onClick() {
        // Read into a local once, so a concurrent setListener(null) between the check and the call
        // cannot cause a null dereference.
        Listener listener = this.listener;
        if (listener != null) {
            listener.onIconChanged(this);
        }
    }

    @Override
    void reset() {
        super.reset();
    }

    @Override
    Bitmap createBitmap() {
        final float density = context.getResources().getDisplayMetrics().density;
        return PinIconFactory.createPin(density);
    }

    public String getIconName() {
        return iconName;
    }

    public MapIcon getMapIcon() {
        return mMapIcon;
    }

    public interface Listener {
        void onIconChanged(MapIconObject obj);
    }

}
