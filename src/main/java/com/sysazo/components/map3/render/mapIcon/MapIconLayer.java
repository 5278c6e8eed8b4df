/*
 * Provides the shared base for map icon layers. It holds the Android context and a host that
 * supplies the label renderer and the current zoom level. It also defines start, update and finish
 * callbacks for refreshes, an LRU map for caching, and a zoom range check.
 */
package com.sysazo.components.map3.render.mapIcon;

import android.content.Context;

import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.render.icon.LabelLayer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * マップアイコンレイヤの基底クラス。
 */
public abstract class MapIconLayer {

    public interface Callback {
        /**
         * 更新取得処理開始時に呼ばれるコールバック。
         */
        void onStart();

        /**
         * 更新取得処理中に呼ばれるコールバック。
         */
        void onUpdate();

        /**
         * 更新取得処理終了時に呼ばれるコールバック。
         */
        void onFinish();
    }

    public interface Host {
        /**
         * Rendererを取得する。
         *
         * @return Renderer
         */
        LabelLayer getRenderer();

        /**
         * 現在のズームレベルを取得する。
         *
         * @return ズームレベル
         */
        float getZoomLevel();
    }

    /**
     * The third constructor argument of LinkedHashMap sets access order, so each get or put moves
     * an entry to the newest position.
     */
    protected static class LruMap<K, V> extends LinkedHashMap<K, V> {
        private int maxSize;

        public LruMap(int maxSize) {
            super(maxSize, 0.75f, true);

            this.maxSize = maxSize;
        }

        public int getMaxSize() {
            return this.maxSize;
        }

        /**
         * A size at or above the current limit raises the limit. A smaller size, for example 5
         * when the limit is 10, empties the map and leaves the limit at 10.
         */
        public void resize(int size) {
            if (this.maxSize <= size) {
                this.maxSize = size;
            } else {
                clear();
            }
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // After each put, if the size is over the limit, the least recently used entry is
            // removed.
            return size() > this.maxSize;
        }
    }

    protected final Context context;
    protected final MapIconLayer.Host icon;

    public MapIconLayer(Context context, MapIconLayer.Host icon) {
        this.context = context;
        this.icon = icon;
    }

    /**
     * A null range means the icon is shown at every zoom level.
     */
    protected final boolean isInZoomRange(FloatRange zoomRange, float zoomLevel) {
        if (zoomRange == null) {
            return true;
        } else if (zoomRange.contains(zoomLevel)) {
            return true;
        }
        return false;
    }
}
