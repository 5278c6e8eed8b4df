/*
 * Draws a map scale bar in screen space. Labels for a fixed table of distances are sorted from
 * longest to shortest and tested against the camera's current meters per pixel, and the first
 * whose bar falls within the layout's allowed length is drawn. When no table entry fits, a one-off
 * label is built from a computed distance and kept in currentLabel until it is replaced. Label
 * textures are made lazily on the GL thread in prepareLabels. All list and label state is guarded
 * by synchronizing on labels, and updateLabels moves replaced labels into obsoleteLabels for later
 * handling.
 */
package com.sysazo.components.map3.render.scalebar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.Distance;
import com.sysazo.components.map3.geo.DistanceRatio;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.support.GeoUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class ScaleBarLayer extends BaseLayer {
    /**
     * Candidate labels, kept in descending distance order; the list object is also the lock for
     * labels, obsoleteLabels and currentLabel.
     */
    private List<ScaleLabel> labels;
    /**
     * Labels displaced by updateLabels; they wait here until prepareLabels runs with a GL11
     * instance and clears the list.
     */
    private List<ScaleLabel> obsoleteLabels;
    private ScaleBarLayout layout;
    private Paint textPaint = null;
    private Paint outlinePaint = null;
    /**
     * Fallback label for scales not covered by scaleDistances. It is rebuilt, with a new texture,
     * on each frame where no table label fits, and the previous texture is released first.
     */
    private ScaleLabel currentLabel;

    private Context context;

    // NOTE: scaleDistancesからScaleBarを生成する
    private Distance[] scaleDistances = {
            new Distance(new BigDecimal(2000), Distance.DistanceUnit.KILOMETER),
            new Distance(new BigDecimal(1000), Distance.DistanceUnit.KILOMETER),
            new Distance(new BigDecimal(500), Distance.DistanceUnit.KILOMETER),
            new Distance(new BigDecimal(200), Distance.DistanceUnit.KILOMETER),
            new Distance(new BigDecimal(100), Distance.DistanceUnit.KILOMETER),
            new Distance(new BigDecimal(50), Distance.DistanceUnit.KILOMETER),
            new Distance(new BigDecimal(20), Distance.DistanceUnit.KILOMETER),
            new Distance(new BigDecimal(10), Distance.DistanceUnit.KILOMETER),
            new Distance(new BigDecimal(5), Distance.DistanceUnit.KILOMETER),
            new Distance(new BigDecimal(2), Distance.DistanceUnit.KILOMETER),
            new Distance(new BigDecimal(1), Distance.DistanceUnit.KILOMETER),
            new Distance(new BigDecimal(500), Distance.DistanceUnit.METER),
            new Distance(new BigDecimal(200), Distance.DistanceUnit.METER),
            new Distance(new BigDecimal(100), Distance.DistanceUnit.METER),
            new Distance(new BigDecimal(50), Distance.DistanceUnit.METER),
            new Distance(new BigDecimal(20), Distance.DistanceUnit.METER),
            new Distance(new BigDecimal(10), Distance.DistanceUnit.METER),
            new Distance(new BigDecimal(5), Distance.DistanceUnit.METER),
            new Distance(new BigDecimal(1), Distance.DistanceUnit.METER),
    };

    /**
     * Puts larger distances in meters first, so iterating from the start tests the longest scales
     * before shorter ones.
     */
    private Comparator<ScaleLabel> distanceComparator = new Comparator() {
        public int compareByDistance(ScaleLabel lhs, ScaleLabel rhs) {
            if (lhs.getDistance().toMeters() > rhs.getDistance().toMeters()) {
                return -1;
            } else if (lhs.getDistance().toMeters() < rhs.getDistance().toMeters()) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByDistance((ScaleLabel) lhs, (ScaleLabel) rhs);
        }
    };

    /**
     * Labels are created here without textures, since no GL11 is available yet; prepareLabels
     * creates the textures on the first draw.
     */
    public ScaleBarLayer(Context context, RenderDataSource dataSource) {
        super(dataSource);
        this.context = context;
        layout = new ScaleBarLayout(context);
        labels = new ArrayList<>();
        obsoleteLabels =  new ArrayList<>();
        textPaint = layout.createTextPaint();
        outlinePaint = layout.createOutlinePaint(textPaint);
        updateLabels(scaleDistances);
    }

    // NOTE：スケールバーの表示
    private void drawLabels(GL11 gl, NvGLCamera camera) {
        // prepareLabels runs inside the lock, so texture creation sees the same list that the
        // selection loop below reads.
        synchronized (labels) {
            prepareLabels(gl);

            ScaleLabel targetLabel = null;
            float ratio = 0f;
            float metersPerPx = GeoUtils.getMetersPerPixel(camera.getLocation(), camera.getTileZoomLevel(), camera.getTileSize());
            // The first fit wins. With density 1 (bar length 40 to 120 px) and 10 m per px, 2 km
            // gives 200 px and is skipped as too long; 1 km then gives 100 px and is drawn.
            for (ScaleLabel currentLabel : labels) {
                ratio = layout.computeRatio(metersPerPx, currentLabel);
                // -2: bar too short, -1: bar too long
                if (ratio == -2.0F || ratio == -1.0F) {
                    continue;
                }
                targetLabel = currentLabel;
                break;
            }
            if (targetLabel != null) {
                drawLabel(gl, camera, targetLabel, ratio);
            } else {
                // NOTE: サポートテーブルにないスケールの場合、独自にスケールを生成して表示
                DistanceRatio distanceRatio = findScale(camera.getLocation(), camera.getTileZoomLevel(), camera.getTileSize());
                // findScale re-enters the same monitor, which Java allows, and returns null only
                // when labels is empty, because every other path returns a ratio.
                if (distanceRatio == null) {
                    return;
                }
                if (currentLabel != null) {
                    currentLabel.releaseTexture(gl);
                }
                currentLabel = new ScaleLabel(context, distanceRatio.getDistance());
                if (!currentLabel.hasTexture()) {
                    currentLabel.createTexture(gl, textPaint, outlinePaint);
                }
                drawLabel(gl, camera, currentLabel, distanceRatio.getRatio());
            }
        }
    }

    /**
     * Lays out a box sized to this label's text, places a bar value pixels long inside it, then
     * draws the bar followed by the text at the box's top edge.
     */
    private void drawLabel(GL11 gl, NvGLCamera camera, ScaleLabel scaleLabel, float value) {
        RectF boxRect = layout.computeBoxRect(camera.getClientWidth(), camera.getClientHeight(), scaleLabel);
        RectF barRect = layout.computeBarRect(boxRect, value);
        layout.drawBar(gl, barRect);
        PointF textPosition = layout.computeTextPosition(boxRect, scaleLabel);
        scaleLabel.draw(gl, camera, textPosition);
    }

    /**
     * Old labels go to obsoleteLabels rather than being released here, because release needs a
     * GL11 that only the draw path has. redraw() is called after the lock is dropped.
     */
    private void updateLabels(Distance[] distances) {
        synchronized (labels) {
            for (ScaleLabel label : labels) {
                obsoleteLabels.add(label);
            }
            labels.clear();

            ScaleLabel label;
            for (Distance distance : distances) {
                label = new ScaleLabel(context, distance);
                labels.add(label);
            }

            try {
                Collections.sort(labels, distanceComparator);
            } catch (IllegalArgumentException e) {
            }
        }
        redraw();
    }

    /**
     * Runs with the labels lock held, from drawLabels. Giving each label a texture makes
     * getTextWidth and getTextHeight report real sizes instead of 0 when the layout uses them.
     */
    private void prepareLabels(GL11 gl) {

        if (obsoleteLabels.size() > 0) {
            for (ScaleLabel obsoleteLabel : obsoleteLabels) {
                if (!obsoleteLabel.hasTexture()) {
                    obsoleteLabel.releaseTexture(gl);
                }
            }
            obsoleteLabels.clear();
        }

        for (ScaleLabel availableLabel : labels) {
            if (!availableLabel.hasTexture()) {
                availableLabel.createTexture(gl, textPaint, outlinePaint);
            }
        }
    }

    @Override
    public void prepare(GL11 gl) {
    }

    /**
     * Walks the labels from longest to shortest. A too-long label is skipped unless it is the
     * last, in which case a scale is computed from it. The first too-short label means the fit
     * lies between it and the previous, longer label, so a scale is computed from that previous
     * label, or from the label itself if it is first. A label in range is returned with its pixel
     * length.
     */
    public DistanceRatio findScale(NTGeoLocation location, float tileZoomLevel, float tileSize) {
        float metersPerPx = GeoUtils.getMetersPerPixel(location, tileZoomLevel, tileSize);

        synchronized (labels) {
            ScaleLabel suitableLabel = null;
            float ratio = 0;
            for (ScaleLabel label : labels) {
                int index = labels.indexOf(label);
                ratio = layout.computeRatio(metersPerPx, label);
                if (ratio == -1.0F) {
                    if (index == labels.size() - 1) {
                        return layout.findScale(metersPerPx, label);
                    }
                    continue;
                }
                if (ratio == -2.0F) {
                    ScaleLabel previousLabel = (index >= 1) ? labels.get(index - 1) : label;
                    return layout.findScale(metersPerPx, previousLabel);
                }
                suitableLabel = label;
                break;
            }

            if (null == suitableLabel) {
                return null;
            }

            return new DistanceRatio(suitableLabel.getDistance(), ratio);
        }
    }

    @Override
    public void initialize() {
        // Drops texture references without any GL call, so the next draw recreates every texture
        // through prepareLabels and drawLabels.
        synchronized (labels) {
            obsoleteLabels.clear();
            for ( ScaleLabel label : labels) {
                label.discardTexture();
            }
            if (currentLabel != null) {
                currentLabel.discardTexture();
                currentLabel = null;
            }
        }
    }

    public void setPosition(PointF offset) {
        layout.setAnchorOffset(offset);
        redraw();
    }

    public void setAnchor(MapScaleUtils.Alignment anchor) {
        layout.setAnchor(anchor);
        redraw();
    }

    @Override
    public void setVisible2(boolean visible) {
        super.setVisible2(visible);
        redraw();
    }

    @Override
    public void release() {
    }

    /**
     * The 2D orthographic projection makes the layout's rects map to screen pixels; the
     * perspective projection is restored afterwards.
     */
    @Override
    protected void drawContent(GL11 gl, RenderDataSource sources) {
        NvGLCamera camera = sources.getRenderer();
        camera.setProjectionOrtho2D();
        drawLabels(gl, camera);
        camera.setProjectionPerspective();
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }

}
