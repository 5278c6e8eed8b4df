/*
 * Builds the map spot lettering layer that draws share-cycle station pins, with one style entry
 * per company found in the saved company filter and a grouping marker view per company. onCreate
 * takes the overlay and data controllers from the MapContext, inflates the grouping views and
 * builds a hidden condition; it does not add that condition to the map. onStart calls
 * refreshCondition, which, only while the current condition is visible, rebuilds it with grouping
 * limits, adds it to the overlay and registers this object as a listener. Tapping a group zooms
 * the map to that group's region, and tapping a single spot is passed to the data controller.
 */
package com.sysazo.map.controller;

import android.view.LayoutInflater;
import android.view.View;

import com.sysazo.R;
import com.sysazo.components.common.location.CenterSizeRect;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.render.manager.common.type.marker.INTGroupingMarkerCountScaleSetting;
import com.sysazo.components.map3.render.manager.common.type.marker.NTGroupingMarkerCustomViewImage;
import com.sysazo.components.map3.render.manager.mapspot.INTMapSpotLetteringStyleMapper;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringCondition;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringGroupingOption;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringLabelStyle;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringSimpleStyleMapper;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfo;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.local.sharecycle.common2.CompanyFilterPrefs;
import com.sysazo.local.sharecycle.common2.SharecycleCompany;
import com.sysazo.map.MapContext;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ShareCycleMarkerOverlay extends MapControllerBase implements MapControllerWrapper.MapSpotLetteringListener {
    /**
     * Shared by every style entry and by each condition, so pins and labels appear only between
     * zoom 6 and 21.
     */
    private static final FloatRange labelZoomRange = new FloatRange(6.0f, 21.0f);

    public static final Companion companion = new Companion();

    /**
     * Passed into every grouping option. Its 6 to 16 span lies inside the 6 to 21 label range.
     */
    private static final FloatRange groupingOffset = new FloatRange(6.0f, 16.0f);
    /**
     * Holds the constructor's context; createStyleMapper and createGroupingImages read it for
     * preferences and layout inflation.
     */
    private final MapContext context;
    private MapSetupController mapManager;
    private MapDataController contentsManager;
    /**
     * Replaced by each visible refreshCondition. setVisible and refreshCondition read it, so
     * calling either before onCreate throws UninitializedPropertyAccessException.
     */
    private NTMapSpotLetteringCondition mapSpotLetteringCondition;
    /**
     * Filled by createGroupingImages in onCreate. The style mappers throw if they read one of
     * these before then.
     */
    private NTGroupingMarkerCustomViewImage groupingImageDocomo;
    private NTGroupingMarkerCustomViewImage groupingImageCogicogi;
    private NTGroupingMarkerCustomViewImage groupingImageOther;
    private NTGroupingMarkerCustomViewImage groupingImageHello;
    private NTGroupingMarkerCustomViewImage groupingImagePippa;

    public ShareCycleMarkerOverlay(MapContext context) {
        super(context);
        this.context = context;
    }

    /**
     * Every pin style has the same structure: a centred icon, the shared label zoom range,
     * priority 0, and a grouping option keyed by the company tag. As a result, pins with the same
     * tag can merge into that company's grouping image.
     */
    private final NTMapSpotLetteringStyleInfo createStyleInfo(
            int markerResourceId, String tag, NTGroupingMarkerCustomViewImage imageGrouping) {
        return NTMapSpotLetteringStyleInfo.builder()
                .labelStyle(NTMapSpotLetteringLabelStyle.icon(markerResourceId,
                        com.sysazo.components.map3.common.MapScaleUtils.Alignment.CENTER))
                .zoomRange(labelZoomRange)
                .priority(0)
                .groupingOption(new NTMapSpotLetteringGroupingOption(tag, imageGrouping, groupingOffset))
                .build();
    }

    @Override
    public void onCreate() {
        mapManager = context.getOverlayComponent();
        contentsManager = context.getMapOptions();
        // Must come before createStyleMapper, which reads the grouping images and throws if they
        // are still null.
        createGroupingImages();
        NTMapSpotLetteringSimpleStyleMapper styleMapper = createStyleMapper();
        // The tag set comes from the mapper, so only companies in the saved filter are drawn. No
        // grouping border count or distance is set here, unlike refreshCondition.
        NTMapSpotLetteringCondition condition = new NTMapSpotLetteringCondition(
                styleMapper.getTagSet(), "", styleMapper);
        condition.setAnimationEnable(true);
        condition.setCullingType(com.sysazo.components.map3.common.MapScaleUtils.OverlapStyle.NONE);
        condition.setZoomRange(labelZoomRange);
        this.mapSpotLetteringCondition = condition;
        // The condition starts hidden. A caller has to call setVisible(true) before onStart or
        // refreshCondition for the layer to be rebuilt and added to the map.
        setVisible(false);
        // Throws UninitializedPropertyAccessException if the context supplied no overlay
        // component, so a missing controller fails here and not at the first click.
        if (mapManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapManager");
        }
        mapManager.addMapListener(this);
    }

    public final void setVisible(boolean z) {
        NTMapSpotLetteringCondition mapSpotLetteringCondition = this.mapSpotLetteringCondition;
        if (mapSpotLetteringCondition != null) {
            mapSpotLetteringCondition.setVisible(z);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mapSpotLetteringCondition");
        }
    }

    /**
     * The base class's onStart runs first; refreshCondition then re-reads the company filter, so
     * filter changes made while the screen was stopped take effect on start.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshCondition();
    }

    /**
     * Rebuilds the lettering condition from the current filter and hands it to the overlay. A
     * hidden condition is left untouched, and nothing is added.
     */
    public final void refreshCondition() {
        NTMapSpotLetteringCondition mapSpotLetteringCondition = this.mapSpotLetteringCondition;
        if (mapSpotLetteringCondition == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapSpotLetteringCondition");
        }
        // The visibility check uses the old condition. The new one is built from scratch, and its
        // visibility is not copied over.
        if (mapSpotLetteringCondition.isVisible()) {
            NTMapSpotLetteringSimpleStyleMapper styleMapper = createStyleMapper();
            NTMapSpotLetteringCondition condition = new NTMapSpotLetteringCondition(
                    styleMapper.getTagSet(), "", styleMapper);
            condition.setAnimationEnable(true);
            condition.setCullingType(com.sysazo.components.map3.common.MapScaleUtils.OverlapStyle.NONE);
            // Grouping settings of 10 and 200 dp are applied only on this path. The condition
            // built in onCreate keeps whatever the library uses by default.
            condition.setGroupingBorderCount(10);
            condition.setGroupingDistanceDp(200);
            condition.setZoomRange(labelZoomRange);
            // The chained assignment points both the local variable and the field at the new
            // condition. The null check and the add below then use the new one.
            NTMapSpotLetteringCondition mapSpotLetteringCondition2 =
                    mapSpotLetteringCondition = condition;
            this.mapSpotLetteringCondition = mapSpotLetteringCondition2;
            MapSetupController mapSetupController = this.mapManager;
            if (mapSetupController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mapManager");
            }
            NTMapSpotLetteringCondition mapSpotLetteringCondition3 =
                    this.mapSpotLetteringCondition;
            if (mapSpotLetteringCondition3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mapSpotLetteringCondition");
            }
            // Each visible call adds a newly built condition and registers this listener again.
            // Calling it repeatedly hands the overlay one condition per call.
            mapSetupController.addMapSpotLettering(mapSpotLetteringCondition3);
            MapSetupController mapSetupController2 = this.mapManager;
            if (mapSetupController2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mapManager");
            }
            mapSetupController2.addMapListener(this);
        }
    }

    /**
     * A tap on a grouped marker zooms the overlay to the group's region and does nothing with the
     * spot list itself.
     */
    @Override
    public void onGroupedMapSpotLetteringClick(List<NTMapSpotData> mapSpotDataList,
            CenterSizeRect region) {
        MapSetupController mapSetupController = mapManager;
        if (mapSetupController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapManager");
        }
        mapSetupController.zoomToRect(region);
    }

    /**
     * A tap on a single pin is forwarded unchanged to the controller taken from getMapOptions in
     * onCreate.
     */
    @Override
    public void onMapSpotLetteringClick(NTMapSpotData mapSpotData) {
        MapDataController mapDataController = contentsManager;
        if (mapDataController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentsManager");
        }
        mapDataController.notifyMapSpot(mapSpotData);
    }

    /**
     * Makes one mapping per company in the saved filter, keyed by the company's tag. Two companies
     * get a mapper that chooses a pin for each spot; the others get a fixed style built by
     * createStyleInfo.
     */
    private final NTMapSpotLetteringSimpleStyleMapper createStyleMapper() {
        NTMapSpotLetteringSimpleStyleMapper mapper = new NTMapSpotLetteringSimpleStyleMapper();
        List<SharecycleCompany> filter = CompanyFilterPrefs.getCompanyFilter(context);
        // A null filter returns an empty mapper, so the condition has no tags and shows no pins.
        if (filter != null) {
            for (SharecycleCompany sharecycleCompany : filter) {
                String c;
                int iconId;
                String c2;
                NTGroupingMarkerCustomViewImage imageGrouping;
                // An enum value with no case here is skipped and has no mapping, so its spots are
                // not styled.
                switch (sharecycleCompany) {
                    // This company's spots go through an inner mapper that chooses the pin from
                    // each spot's real-time count.
                    case DOCOMO_BIKESHARE:
                        c = SharecycleCompany.DOCOMO_BIKESHARE.getTag();
                        mapper.putMapping(c, new DocomoStyleMapper());
                        break;
                    // A fixed icon style. The same tag is used as the mapping key and the grouping
                    // tag, so these pins group only with each other.
                    case HELLO_CYCLING:
                        c = SharecycleCompany.HELLO_CYCLING.getTag();
                        iconId = R.drawable.pin_hello;
                        c2 = SharecycleCompany.HELLO_CYCLING.getTag();
                        imageGrouping = groupingImageHello;
                        if (imageGrouping != null) {
                            mapper.putMapping(c, createStyleInfo(iconId, c2, imageGrouping));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("groupingImageHello");
                        }
                        break;
                    // Like the first real-time case, the icon is chosen for each spot by the
                    // second inner mapper.
                    case PIPPA:
                        c = SharecycleCompany.PIPPA.getTag();
                        mapper.putMapping(c, new PippaStyleMapper());
                        break;
                    case COGICOGI:
                        c = SharecycleCompany.COGICOGI.getTag();
                        iconId = R.drawable.pin_cogicogi;
                        c2 = SharecycleCompany.COGICOGI.getTag();
                        imageGrouping = groupingImageCogicogi;
                        if (imageGrouping != null) {
                            mapper.putMapping(c, createStyleInfo(iconId, c2, imageGrouping));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("groupingImageCogicogi");
                        }
                        break;
                    // Companies without their own layout share the default pin and the generic
                    // grouping view.
                    case OTHERS:
                        c = SharecycleCompany.OTHERS.getTag();
                        iconId = R.drawable.pin_defalut;
                        c2 = SharecycleCompany.OTHERS.getTag();
                        imageGrouping = groupingImageOther;
                        if (imageGrouping != null) {
                            mapper.putMapping(c, createStyleInfo(iconId, c2, imageGrouping));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("groupingImageOther");
                        }
                        break;
                }
            }
        }
        return mapper;
    }

    /**
     * Inflates one grouping view per company layout with no parent and wraps each in a grouping
     * image. All five use the same text view id for the count and share one count scale setting.
     */
    private final void createGroupingImages() {
        INTGroupingMarkerCountScaleSetting intGroupingMarkerCountScaleSetting = GroupingScaleSetting.instance;
        LayoutInflater from = LayoutInflater.from(context);
        View groupingImageDocomoView = from.inflate(R.layout.map_widget_grouping_marker_docomo, null);
        View groupingImageHelloView = from.inflate(R.layout.map_widget_grouping_marker_hello, null);
        View groupingImagePippaView = from.inflate(R.layout.map_widget_grouping_marker_pippa, null);
        View groupingImageCogicogiView = from.inflate(R.layout.map_widget_grouping_marker_cogicogi, null);
        View groupingImageOtherView = from.inflate(R.layout.map_widget_grouping_marker_sharecycle_other, null);
        groupingImageDocomo = new NTGroupingMarkerCustomViewImage(
                groupingImageDocomoView, R.id.grouping_marker_text, intGroupingMarkerCountScaleSetting);
        groupingImageHello = new NTGroupingMarkerCustomViewImage(
                groupingImageHelloView, R.id.grouping_marker_text, intGroupingMarkerCountScaleSetting);
        groupingImagePippa = new NTGroupingMarkerCustomViewImage(
                groupingImagePippaView, R.id.grouping_marker_text, intGroupingMarkerCountScaleSetting);
        groupingImageCogicogi = new NTGroupingMarkerCustomViewImage(
                groupingImageCogicogiView, R.id.grouping_marker_text, intGroupingMarkerCountScaleSetting);
        groupingImageOther = new NTGroupingMarkerCustomViewImage(
                groupingImageOtherView, R.id.grouping_marker_text, intGroupingMarkerCountScaleSetting);
    }

    /**
     * Has a private constructor and no members; the static companion field holds its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Styles each spot of the first real-time company from its real-time value. The tag and
     * grouping image stay the same, so every variant still groups together.
     */
    private final class DocomoStyleMapper implements INTMapSpotLetteringStyleMapper {
        public NTMapSpotLetteringStyleInfo getStyle(NTMapSpotData mapSpotData) {
            int resourceId;
            // Throws if the grouping images were never created, that is, if onCreate did not run
            // first.
            if (groupingImageDocomo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("groupingImageDocomo");
            }
            // A spot with no real-time value gets the plain pin and is not parsed.
            if (mapSpotData.getRealTimeInfo() == null) {
                return createStyleInfo(R.drawable.pin_docomo,
                        SharecycleCompany.DOCOMO_BIKESHARE.getTag(), groupingImageDocomo);
            }
            String realTimeInfo = mapSpotData.getRealTimeInfo();
            // The real-time count picks a numbered pin; 9 and above share one icon.
            int parseInt = Integer.parseInt(realTimeInfo);
            // The value is parsed as a decimal integer, and a non-numeric string makes parseInt
            // throw NumberFormatException. For example, "3" gives the pin numbered 3, while "-1"
            // passes every check, is below 9, and gets the plain pin.
            if (parseInt != 0) {
                if (parseInt != 1) {
                    if (parseInt != 2) {
                        if (parseInt != 3) {
                            if (parseInt != 4) {
                                if (parseInt != 5) {
                                    if (parseInt != 6) {
                                        if (parseInt != 7) {
                                            if (parseInt != 8) {
                                                if (parseInt < 9) {
                                                    resourceId = R.drawable.pin_docomo;
                                                } else {
                                                    resourceId = R.drawable.pin_docomo_9;
                                                }
                                            } else {
                                                resourceId = R.drawable.pin_docomo_8;
                                            }
                                        } else {
                                            resourceId = R.drawable.pin_docomo_7;
                                        }
                                    } else {
                                        resourceId = R.drawable.pin_docomo_6;
                                    }
                                } else {
                                    resourceId = R.drawable.pin_docomo_5;
                                }
                            } else {
                                resourceId = R.drawable.pin_docomo_4;
                            }
                        } else {
                            resourceId = R.drawable.pin_docomo_3;
                        }
                    } else {
                        resourceId = R.drawable.pin_docomo_2;
                    }
                } else {
                    resourceId = R.drawable.pin_docomo_1;
                }
            } else {
                resourceId = R.drawable.pin_docomo_0;
            }
            return createStyleInfo(resourceId, SharecycleCompany.DOCOMO_BIKESHARE.getTag(), groupingImageDocomo);
        }
    }

    /**
     * Works the same way as the other real-time mapper but uses the second company's pin set and
     * grouping image, so the two companies group separately.
     */
    private final class PippaStyleMapper implements INTMapSpotLetteringStyleMapper {
        public NTMapSpotLetteringStyleInfo getStyle(NTMapSpotData mapSpotData) {
            int resourceId;
            if (groupingImagePippa == null) {
                Intrinsics.throwUninitializedPropertyAccessException("groupingImagePippa");
            }
            // A null real-time value gives the plain pin without parsing.
            if (mapSpotData.getRealTimeInfo() == null) {
                return createStyleInfo(R.drawable.pin_pippa,
                        SharecycleCompany.PIPPA.getTag(), groupingImagePippa);
            }
            String realTimeInfo = mapSpotData.getRealTimeInfo();
            // For example, "0" gives the pin numbered 0, "15" gives the pin numbered 9, and "-2"
            // falls through to the plain pin on the branch that tests for less than 9.
            int parseInt = Integer.parseInt(realTimeInfo);
            if (parseInt != 0) {
                if (parseInt != 1) {
                    if (parseInt != 2) {
                        if (parseInt != 3) {
                            if (parseInt != 4) {
                                if (parseInt != 5) {
                                    if (parseInt != 6) {
                                        if (parseInt != 7) {
                                            if (parseInt != 8) {
                                                if (parseInt < 9) {
                                                    resourceId = R.drawable.pin_pippa;
                                                } else {
                                                    resourceId = R.drawable.pin_pippa_9;
                                                }
                                            } else {
                                                resourceId = R.drawable.pin_pippa_8;
                                            }
                                        } else {
                                            resourceId = R.drawable.pin_pippa_7;
                                        }
                                    } else {
                                        resourceId = R.drawable.pin_pippa_6;
                                    }
                                } else {
                                    resourceId = R.drawable.pin_pippa_5;
                                }
                            } else {
                                resourceId = R.drawable.pin_pippa_4;
                            }
                        } else {
                            resourceId = R.drawable.pin_pippa_3;
                        }
                    } else {
                        resourceId = R.drawable.pin_pippa_2;
                    }
                } else {
                    resourceId = R.drawable.pin_pippa_1;
                }
            } else {
                resourceId = R.drawable.pin_pippa_0;
            }
            return createStyleInfo(resourceId, SharecycleCompany.PIPPA.getTag(), groupingImagePippa);
        }
    }
}
