package com.sysazo.map.ui.mapparts;

import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.R;
import com.sysazo.map.MapOptions.CameraMode;
import com.sysazo.map.MapContext;
import com.sysazo.map.control2.MapController;
import com.sysazo.map.controller.MapDataController;
import com.sysazo.map.controller.MapDialogController;
import com.sysazo.map.controller.MapPartsController.MapLayout;
import com.sysazo.map.controller.MapSetupController;
import com.sysazo.map.controller.MyLocationOverlay;
import com.sysazo.map.controller.ScrollCursorOverlay;
import com.sysazo.map.ui.event.MapEvent;
import com.sysazo.map.ui.mapparts.layout.map.parts.MapPartsLayout;
import com.sysazo.map.ui.mapparts.widget.map.MapCompass;
import com.sysazo.map.ui.mapparts.widget.map.MapCurrentButton;
import com.sysazo.map.ui.mapparts.widget.map.MapHeadUpButton;
import com.sysazo.map.ui.mapparts.widget.map.MapZoomController;

import java.util.Set;

final public class MapPartsContainer extends BaseMapParts {

    /**
     * The spacers' layout heights serve as the top and bottom map margins.
     */
    private Space topSpace;
    private Space bottomSpace;

    /**
     * Each widget is null when the current layout lacks its ID, and every later use checks for
     * that.
     */
    private MapCurrentButton currentButton;
    private MapHeadUpButton headUpButton;
    private MapCompass compass;
    private MapZoomController zoomController;
    private TextView copyrightView;
    private ImageButton filterButton;

    /**
     * Set only by initManagers; null until it runs.
     */
    private MapDialogController dialogManager;
    private MapSetupController mapManager;
    private ScrollCursorOverlay cursorManager;
    private MyLocationOverlay positionManager;
    private MapDataController contentsManager;
    private MapController mapStateStore;

    /**
     * Shared by the current and head-up buttons and never reset in this class. The first click
     * with location off shows the dialog; every later one shows a toast.
     */
    private boolean gpsInvalidityShown = false;

    /**
     * コンストラクタ
     */
    public MapPartsContainer(MapContext context) {
        super(context);
    }

    /*
     * maps the non-widget views (like spaces).
     */
    private void findSpaceViews() {
        // findViewById returns null when the layout has no spacer, and the margin getters and
        // setters then do nothing or return 0.
        topSpace = findViewById(R.id.map_parts_top_space);
        bottomSpace = findViewById(R.id.map_parts_bottom_space);
    }

    /**
     * 追従ボタンセットアップ
     */
    private void setupCurrentButton() {
        currentButton = findViewById(R.id.map_current);
        // A layout without this button leaves it unwired, and updateMapState skips it.
        if (currentButton == null) return;
        currentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLocationEnabled()){
                    // Location off on a first click opens the settings dialog; after that, a short
                    // toast is shown.
                    if(gpsInvalidityShown){
                        // 設定の案内をメッセージで表示
                        Toast.makeText(mapController, R.string.map_toast_position_info_recommend, Toast.LENGTH_SHORT).show();
                    }else{
                        gpsInvalidityShown = true;
                        //設定に案内
                        dialogManager.showDialogByType(MapEvent.GPS_INVALIDITY);
                    }
                    return;
                }
                // Only while the position overlay is following are the mode flags set and the
                // widgets refreshed; otherwise a no-fix toast appears and nothing changes.
                if (positionManager.isFollowing()) {
                    mapStateStore.setModeFlags(true, true);
                } else {
                    //位置情報が捕捉出来ていない場合はトーストを表示
                    Toast.makeText(mapController, R.string.map_toast_position_info_no_fix, Toast.LENGTH_SHORT).show();
                    return;
                }
                updateMapState();
            }
        });
    }

    /**
     * ヘッドアップボタンセットアップ
     */
    private void setupHeadUpButton() {
        headUpButton = findViewById(R.id.map_head_up);
        if (headUpButton == null) return;
        headUpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLocationEnabled()){
                    if(gpsInvalidityShown){
                        // 設定の案内をメッセージ
                        Toast.makeText(mapController, R.string.map_toast_position_info_recommend, Toast.LENGTH_SHORT).show();
                    }else{
                        gpsInvalidityShown = true;
                        //設定に案内
                        dialogManager.showDialogByType(MapEvent.GPS_INVALIDITY);
                    }
                    return;
                }
                // This click changes no controller state; when following, it only refreshes the
                // widgets through updateMapState.
                if (!positionManager.isFollowing()) {
                    //位置情報が捕捉出来ていない場合はトーストを表示
                    Toast.makeText(mapController, R.string.map_toast_position_info_no_fix, Toast.LENGTH_SHORT).show();
                    return;
                }
                updateMapState();
            }
        });
    }

    /**
     * 位置情報の設定が有効化チェック
     * @return true 有効化
     */
    private boolean isLocationEnabled() {
        // Starting from OFF means a missing setting, which is caught and printed, counts as
        // location disabled.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(mapController.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * コンパスセットアップ
     */
    private void setupCompass() {
        compass = findViewById(R.id.map_compass);
        if (compass == null) return;
        // A click calls setZoomLevelAnimated(0, true), and also sets heading-up on the map view
        // manager when mapManager is locked.
        compass.setCompassClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //回転リセット
                mapManager.setZoomLevelAnimated(0, true);
                if (mapManager.isLocked()) {
                    mapController.getMapViewManager().setHeadingUp(true);
                }
            }
        });
        // A newly inflated compass has no state, so mode, direction and tilt are pushed in right
        // away.
        compass.setCompassState(mapManager.getMapMode());
        compass.setDirection(mapManager.getZoomLevel());
        compass.setTilt(mapManager.getRotation());
    }

    /**
     * ズームコントローラーセットアップ
     */
    private void setupZoomController() {
        zoomController = findViewById(R.id.map_zoom);
        if (zoomController == null) return;
        zoomController.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mapManager.setZoomEnabled(true);
            }
        });
        zoomController.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mapManager.setRotateEnabled(true);
            }
        });
        // Zoom-in is enabled only while rotate is disabled, and zoom-out only while zoom is
        // disabled; updateMapState applies the same rule, so the two places must change together.
        zoomController.setIsZoomInEnabled(!mapManager.isRotateEnabled());
        zoomController.setIsZoomOutEnabled(!mapManager.isZoomEnabled());
    }

    /**
     * フィルターボタンのセットアップ
     */
    private void setupFilterButton() {
        filterButton = findViewById(R.id.filter_button);
        if (filterButton == null) return;
        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // contentsManager is null until initManagers runs, so early clicks are ignored.
                if (contentsManager != null) {
                    contentsManager.notifyView(v);
                }
            }
        });

    }

    /**
     * 地図部品種類の変更
     */
    @Override
    public void applyMapPartsType(MapLayout layout, boolean forceUpdate) {
        // The constructor always inflates a layout, so this returns only if a null was assigned
        // later.
        if(partsLayout == null) {
            return;
        }
        final int orientation = mapController.getResources().getConfiguration().orientation;
        // Comparing against the orientation stored on the layout makes a rotation rebuild the
        // parts even when the type is unchanged.
        final boolean orientationChanged = partsLayout.getOrientation() != orientation;
        // For example, the same type with forceUpdate false and portrait turned to landscape still
        // rebuilds; the same type and orientation does nothing.
        if (forceUpdate || partsLayout.getMapPartsType() != layout || orientationChanged) {
            if (partsLayout != null) {
                // The old layout is refreshed before its views are removed and it is replaced.
                partsLayout.refresh();
            }
            removeAllViews();
            partsLayout = (MapPartsLayout) layoutInflater.inflate(
                    layout.layoutResId,
                    null
            );
            // The new type and orientation are recorded on the layout so the next call can compare
            // against them.
            partsLayout.setMapPartsType(layout);
            partsLayout.setOrientation(orientation);
            setMapParts(partsLayout);
        }
    }

    /**
     * 選択された地図部品の種類に合わせた部品を配置する
     */
    public void setMapParts(MapPartsLayout partsLayout) {
        // The inflated layout has no parent, so its root view is the layout itself; it must be
        // added before findViewById can reach the widgets inside it.
        addView(partsLayout.getRootView());
        findSpaceViews();
        setupCurrentButton();
        setupHeadUpButton();
        setupCompass();
        setupZoomController();
        copyrightView = findViewById(R.id.map_copyright);
        setupFilterButton();
        // The layout gets the container last, after every widget field points into it.
        partsLayout.setMapParts(this);
    }

    /**
     * 初期化
     */
    public void initManagers() {
        // Each controller comes from the map context getter shown and is typed by its field; the
        // getter names differ from the field roles.
        dialogManager = mapController.getSpotComponent();
        mapManager = mapController.getOverlayComponent();
        cursorManager = mapController.getCameraComponent();
        mapStateStore = mapController.getMapViewManager();
        positionManager = mapController.getRouteComponent();
        contentsManager = mapController.getMapOptions();
    }


    /**
     * 地図部品の状態を更新する
     */
    public void updateMapState() {
        // Each widget is updated only if the current layout has it.
        if (compass != null) {
            compass.setDirection(mapManager.getZoomLevel());
            compass.setTilt(mapManager.getRotation());
        }
        if (zoomController != null) {
            zoomController.setIsZoomInEnabled(!mapManager.isRotateEnabled());
            zoomController.setIsZoomOutEnabled(!mapManager.isZoomEnabled());
        }
        if (currentButton != null) {
            currentButton.updateState(positionManager.isFollowing(), mapManager.getTrackingMode());
        }
        if (headUpButton != null) {
            headUpButton.updateState(positionManager.isFollowing(), mapManager.getTrackingMode(), mapManager.getCameraPosition());
            // The head-up button is made visible on every update, whatever its previous
            // visibility.
            headUpButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * スクロール状態を更新する
     */
    public void updateScrollStatus() {
        // When tracking is not active, the cursor counts as shown: inactive tracking gives
        // setScrollStatus(true), which switches the map to FOLLOW mode.
        setScrollStatus(!mapManager.isTrackingActive());
    }

    public MapDataController getContentsManager() {
        return contentsManager;
    }

    @Override
    public MapLayout getDefaultMapPartsType() {
        return MapLayout.NONE;
    }

    public MapDialogController getDialogManager() {
        return dialogManager;
    }

    /**
     * ヘッドアップボタンの状態を取得する
     */
    public boolean getHeadUpEnabled() {
        // No head-up button reads as disabled.
        if (headUpButton == null) {
            return false;
        } else {
            return headUpButton.isEnabled();
        }
    }

    public MapSetupController getMapManager() {
        return mapManager;
    }

    /**
     * 地図下部のマージンを取得する
     *
     * @return 地図下部のマージン
     */
    public int getMapPartsBottomMargin() {
        if (bottomSpace == null) {
            return 0;
        } else {
            // Returns the raw layout height, so a spacer sized by MATCH_PARENT or WRAP_CONTENT in
            // XML reports -1 or -2.
            return bottomSpace.getLayoutParams().height;
        }
    }

    /**
     * 地図上部のマージンを取得する
     *
     * @return 地図上部のマージン
     */
    public int getMapPartsTopMargin() {
        if (topSpace == null) {
            return 0;
        } else {
            return topSpace.getLayoutParams().height;
        }
    }

    public MapController getMapStateController() {
        return mapStateStore;
    }

    public ScrollCursorOverlay getScrollCursorManager() {
        return cursorManager;
    }

    /**
     * ヘッドアップボタンの状態を設定する
     * @param enabled true：ヘッドアップボタン表示
     */
    public void setHeadUpEnabled(boolean enabled) {
        if (headUpButton == null) return;
        // Does nothing when the layout has no head-up button.
        headUpButton.setEnabled(enabled);
    }

    /**
     * 地図のcopyrightテキストを設定する
     */
    public void setMapCopyright(Set<String> innerId) {
        if (copyrightView == null) return;
        // IDs are joined with "/" in the set's iteration order: {"A","B"} gives "A/B", and an
        // empty set gives empty text.
        String text = TextUtils.join("/", innerId);
        copyrightView.setText(text);
    }

    /**
     * 地図下部のマージンを設定する
     *
     * @param margin マージン
     */
    public void setMapPartsBottomMargin(int margin) {
        // Negative values, including the MATCH_PARENT and WRAP_CONTENT constants, are ignored.
        if (bottomSpace != null && 0 <= margin) {
            bottomSpace.getLayoutParams().height = margin;
            // The layout params are changed in place, which does not trigger layout by itself, so
            // a new layout pass is requested.
            bottomSpace.requestLayout();
        }
    }

    /**
     * 地図上部のマージンを設定する
     *
     * @param margin マージン
     */
    public void setMapPartsTopMargin(int margin) {
        if (topSpace != null && 0 <= margin) {
            topSpace.getLayoutParams().height = margin;
            topSpace.requestLayout();
        }
    }

    /**
     * スクロール状態を設定する
     *
     * @param cursorDisplay true：カーソルが表示されている状態
     */
    public void setScrollStatus(boolean cursorDisplay) {
        // Only true changes the camera mode, to FOLLOW without the flag set; false leaves the mode
        // as it is.
        if(cursorDisplay){
            mapManager.setMapMode(CameraMode.FOLLOW, false);
        }
        if (compass != null) {
            compass.setCompassState(mapManager.getMapMode());
            compass.setDirection(mapManager.getZoomLevel());
            compass.setTilt(mapManager.getRotation());
        }
        if (partsLayout != null) {
            // The layout gets the same flag after the compass has been refreshed.
            partsLayout.setScrollStatus(cursorDisplay);
        }

    }

    /**
     * 地図部品の表示状態を設定する
     *
     * @param visibility 表示状態
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * ズームコントローラーの表示状態を変更する
     *
     * @param visibilty 表示状態
     */
    public void setZoomControllerVisibility(boolean visibilty) {
        if (zoomController == null) return;
        // GONE, not INVISIBLE, so a hidden zoom control takes up no space.
        zoomController.setVisibility(visibilty ? VISIBLE : GONE);
    }
}
