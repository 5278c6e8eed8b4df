/*
 * Groups parsed snow observations by CoverThickness, one list per thickness. The constructor first
 * fills every thickness with an empty list, so get never returns null for any thickness. It then
 * maps each observation's depth through CoverThickness.fromDepth and adds the observation under
 * that thickness. Each SnowObservation also carries the fade-in start time that SnowCoverLayer
 * sets and drawFading reads.
 */
package com.sysazo.components.map3.render.snowcover;

import android.graphics.PointF;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils.CoverThickness;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.parse.NTSnowCoverParseData;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.texture.GlTexture;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * 積雪情報を保有する
 */
public class SnowCoverMap extends EnumMap<CoverThickness, List<SnowCoverMap.SnowObservation>> {

    public class SnowObservation extends NTGeoLocation {

        /**
         * 0 means the marker is not currently shown; otherwise it holds the time in milliseconds
         * when the marker last appeared.
         */
        public long firstSeen = 0L;

        public SnowObservation(NTGeoLocation loc) {
            super(loc);
        }

        /**
         * 積雪マークを描画する。
         *
         * @return フェードイン未完了ならtrue。
         */
        public boolean drawFading(GL11 gl, NvGLCamera camera, GlTexture icon) {
            final PointF p = camera.worldToClient(this);
            // Fades in over 500 ms. At 250 ms after firstSeen, time is (250+1)/500 = 0.502, so
            // alpha is 0.502 and true is returned; from 499 ms on, alpha reaches 1 and false is
            // returned.
            final float time = (System.currentTimeMillis() - firstSeen + 1.0f) / 500.0f;
            boolean animated = time < 1.0f;
            icon.setAlpha(Math.min(time, 1.0f));
            icon.draw(gl, camera, p.x, p.y, true);

            return animated;
        }
    }

    private String observedTime;

    public SnowCoverMap(NTSnowCoverParseData parseData) {
        super(CoverThickness.class);
        for (CoverThickness f : CoverThickness.values()) {
            super.put(f, new LinkedList<SnowObservation>());
        }

        List<NTSnowCoverParseData.Observation> observationList = parseData.getObservationList();
        // Without observations, observedTime stays null and every list stays empty.
        if (observationList == null) {
            return;
        }

        observedTime = parseData.getObservedTime();
        for (NTSnowCoverParseData.Observation observation : observationList) {
            CoverThickness snowCoverCode = CoverThickness.fromDepth(observation.getCover());
            if (snowCoverCode == CoverThickness.COVER_NONE) {
                continue;
            }

            NTGeoLocation location = GeoCalculator.toTokyoDatum(observation.getLocation());
            super.get(snowCoverCode).add(new SnowObservation(location));
        }
    }

    public String getObservedTime() {
        return observedTime;
    }
}
