package com.sysazo.map.marker.pin;

import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import com.sysazo.R.DimenResources;
import com.sysazo.R.IdResources;
import com.sysazo.R.LayoutResources;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.e.modellayer.f_2;
import com.sysazo.map.MapContext;
import com.sysazo.map.control.model.MapViewport;
import com.sysazo.map.marker.MarkerType;

public class SpotPinMarker extends TypedMarker {
    private MapViewport spotInfo;

    public SpotPinMarker(MapContext map, MapViewport spotInfo, String title) {
        super(map, MarkerType.SPOT_PIN, spotInfo.getWidth(), spotInfo.getLocation());
        this.spotInfo = spotInfo;
        a(MapScaleUtils.Alignment.BOTTOM);
        a(new PointF(0, a.getResources().getDimensionPixelSize(DimenResources.map_pin_offset_y)));
        i(false);
        if (spotInfo.getHeight() != -1) {
            a(spotInfo.getWidth(), -1, spotInfo.getHeight(), -1);
        }
        a(new f_2.b_2() {
            @Override
            public void onMarkerDrag(f_2 marker, float v, float v2) {
            }

            @Override
            public void onMarkerDragStart(f_2 marker) {
            }

            @Override
            public void onMarkerDragEnd(f_2 marker) {
            }

            @Override
            public void onMarkerDragCancel(f_2 marker) {
            }

            @Override
            public void onMarkerClick(f_2 marker) {
                map.getMapOptions().publishSpot(SpotPinMarker.this.spotInfo);
            }
        });

        View calloutView = createCalloutView(title);
        if (calloutView != null) {
            a(calloutView);
            f(true);
            a(MapScaleUtils.RelativePosition.ABOVE);
            updateCallout(o());
            a(new f_2.a_2() {
                @Override
                public void a(f_2 marker) {
                }

                @Override
                public void b(f_2 marker) {
                    map.getMapOptions().publishSpot(SpotPinMarker.this.spotInfo);
                }
            });
        }
    }

    private View createCalloutView(String title) {
        if (title == null) {
            return null;
        }

        View calloutView = map.getActivity().getLayoutInflater().inflate(LayoutResources.map_widget_spot_pin_callout, null);
        ((TextView) calloutView.findViewById(IdResources.spot_pin_name)).setText(title);
        return calloutView;
    }

    private void setCalloutVisible(boolean visible) {
        if (visible) {
            s();
        } else {
            r();
        }
    }

    public MapViewport getSpotInfo() {
        return spotInfo;
    }

    public void updateCallout(boolean b) {
        setCalloutVisible(b);
        if (spotInfo.getHeight() == -1) {
            return;
        }
        e(b);
        a(MapScaleUtils.Alignment.CENTER);
    }
}
