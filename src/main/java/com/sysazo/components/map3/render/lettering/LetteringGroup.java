/*
 * Gathers LetteringItems that are shown on the map as one grouping marker, and reports taps on
 * that marker. addItems marks the group dirty. The next draw then calls rebuildMarker, which
 * copies each item's map spot into spots, takes a marker bitmap and scale for the item count from
 * the grouping option, and puts them on the TouchSprite. Every draw projects the group location to
 * screen coordinates. The group listens to its own marker, so onClick sends the spot snapshot and
 * its bounding box to the GroupClickListener. setLocation must be called before draw, equals or
 * hashCode.
 */
package com.sysazo.components.map3.render.lettering;

import android.graphics.PointF;

import com.sysazo.components.common.location.CenterSizeRect;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.ui.touch.TouchSprite;
import com.sysazo.components.map3.render.manager.common.type.marker.INTGroupingMarkerCountScaleSetting;
import com.sysazo.components.map3.render.manager.common.type.marker.NTGroupingMarkerImageData;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringGroupingOption;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.support.GeoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

/**
 * MapSpotLetteringのグルーピング処理のクラス.
 *
 */
public class LetteringGroup implements TouchSprite.Listener {

    /**
     * Only addItems adds to this list. getItems returns the live list itself.
     */
    private List<LetteringItem> items;
    private List<NTMapSpotData> spots;
    private NTMapSpotLetteringGroupingOption option;
    private NTGeoLocation location;
    private float scale;
    /**
     * Set by addItems and cleared at the start of rebuildMarker, so the marker is rebuilt at most
     * once for each batch of additions.
     */
    private boolean dirty = false;

    /**
     * Created at zero size with this group as its listener, so taps on the marker arrive in
     * onClick here.
     */
    private TouchSprite marker;
    private GroupClickListener listener;

    /**
     * グループ内全てのMapSpotが選択された時に発行されるイベントインターフェース.
     */
    public interface GroupClickListener {
        /**
         * グループ内のMapSpotがクリックされた際に通知されます.
         * @param mapSpotList 表されている全てのマップスポットのリスト
         * @param geoRect グループの範囲
         */
        public void onMapSpotLetteringGroupClick(List<NTMapSpotData> mapSpotList, CenterSizeRect geoRect);
    }

    /**
     * コンストラクタ.
     * @param option グルーピング設定
     */
    public LetteringGroup(NTMapSpotLetteringGroupingOption option) {
        this.option = option;
        items = new ArrayList<LetteringItem>();
        spots = new ArrayList<NTMapSpotData>();
        scale = 1.0f;
        marker = new TouchSprite(0, 0);
        marker.setListener(this);
    }

    /**
     * マーカーを再構築.
     * @param gl
     */
    private void rebuildMarker(GL11 gl) {
        // This guard keeps draw from recreating the texture on every frame.
        if (!dirty) {
            return;
        }

        // dirty is cleared before the bitmap check. If no image exists for the current count, the
        // old marker stays and no retry happens until more items are added.
        dirty = false;
        // spots is rebuilt from items, so onClick reports the spots present at the last rebuild.
        spots.clear();
        for (LetteringItem item : items) {
            spots.add(item.getMapSpot());
        }
        // The image is picked by item count. For example, a group of 3 items gets the image the
        // option returns for 3.
        NTGroupingMarkerImageData imageData = option.getMarkerImage().getMarkerImageData(items.size());
        if (imageData == null || imageData.getMarkerBitmap() == null) {
            return;
        }

        // マーカーを生成
        marker.release(gl);
        // The previous sprite was released just above, and a new sprite is made from this bitmap.
        TextureSprite sprite = new TextureSprite(gl, imageData.getMarkerBitmap());
        INTGroupingMarkerCountScaleSetting setting = option.getMarkerImage().getMarkerScaleSetting();
        // Without a scale setting, scale keeps its previous value, which is 1.0 from the
        // constructor on the first rebuild.
        if (setting != null) {
            scale = setting.getScale(items.size());
        }
        marker.setSprite(sprite, TouchSprite.SpriteState.NORMAL);
        marker.setAnchor(imageData.getGravity());
    }

    /**
     * 所持しているLetteringItemを取得.
     * @return
     */
    public List<LetteringItem> getItems() {
        return items;
    }

    /**
     * 位置を設定する.
     * @param location
     */
    public void setLocation(NTGeoLocation location) {
        this.location = location;
    }

    @Override
    public void onPress(TouchSprite sprite) {

    }

    @Override
    public void onDragStart(TouchSprite sprite, Vector2 pos) {

    }

    @Override
    public void onDrag(TouchSprite sprite, Vector2 delta) {

    }

    @Override
    public void onClick(TouchSprite sprite) {
        if (listener != null) {
            // The bounding box covers the display coordinate of each spot in the last snapshot.
            List<NTGeoLocation> displayedLocationList = new ArrayList<NTGeoLocation>();
            for (NTMapSpotData item : spots) {
                displayedLocationList.add(item.getDispCoordinate());
            }
            CenterSizeRect geoRect = GeoUtils.getBoundingBox(displayedLocationList);
            // The live spots list is passed, so a listener that keeps the reference sees changes
            // made by later rebuilds.
            listener.onMapSpotLetteringGroupClick(spots, geoRect);
        }
    }

    @Override
    public void onDragEnd(TouchSprite sprite) {

    }

    @Override
    public void onChanged(TouchSprite sprite) {

    }

    public void setListener(GroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * MapSpotのLetteringを追加します.
     * @param items
     */
    public synchronized void addItems(Set<LetteringItem> items) {
        // items is a List, so duplicates are kept. dirty makes the next draw rebuild the marker
        // for the new count.
        this.items.addAll(items);
        this.dirty = true;
    }

    /**
     * 描画内容のクリアを行います.
     * @param gl
     */
    public void releaseMarker(GL11 gl) {
        // Frees only the marker's GL resources. Items, spots and dirty stay as they are.
        marker.release(gl);
    }

    /**
     * コンテンツの描画を実施します.
     * @param gl
     * @param dataSource
     */
    void draw(GL11 gl, RenderDataSource dataSource) {
        NvGLCamera renderer = dataSource.getRenderer();
        // The rebuild runs first, so the sprite and scale used below match the current item count.
        rebuildMarker(gl);

        // The location is projected on every draw, so the marker follows camera moves.
        PointF pos = renderer.worldToClient(location);
        marker.setScale(scale, scale);
        marker.setPosition(pos.x, pos.y);
        marker.draw(gl);
    }

    /**
     * マーカーを表示するか否かを設定します.
     * @param visible 表示する場合 true
     */
    public void setMarkerVisible(boolean visible) {
        // Visibility is passed to the marker only as its touchable flag.
        marker.setTouchable(visible);
    }

    /**
     * ヒットテストを行う.
     *
     * @param state 描画対象の状態
     * @return ヒットした場合はtrue
     */
    boolean hitTest(TouchState state) {
        // The hit result is whatever the marker's onTouch returns.
        return marker.onTouch(state);
    }

    /**
     * 位置を取得する.
     * @return
     */
    public NTGeoLocation getLocation() {
        return location;
    }

    public NTMapSpotLetteringGroupingOption getOption() {
        return option;
    }

    boolean isInZoomRange(float zoom) {
        // With no range configured, the group is active at every zoom.
        FloatRange range = option.getEnableZoomRange();
        if (range == null) {
            return true;
        }
        return range.contains(zoom);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LetteringGroup) {
            LetteringGroup target = (LetteringGroup) obj;
            // The lists are compared in order. The same items added in a different order make two
            // groups unequal.
            return location.equals(target.location) && items.equals(target.items);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of the same two fields that equals compares, so equal groups always hash alike.
        return location.hashCode() ^ items.hashCode();
    }
}
