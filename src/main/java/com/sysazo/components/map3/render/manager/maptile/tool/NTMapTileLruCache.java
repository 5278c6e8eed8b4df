/*
 * An LruMap keyed by TileIndex that calls normalize on each key before containsKey, get, put and
 * remove reach the parent, so stored keys and looked-up keys go through the same form.
 */
package com.sysazo.components.map3.render.manager.maptile.tool;

import com.sysazo.components.map3.geo.TileIndex;
import com.sysazo.components.map3.support.LruMap;

public class NTMapTileLruCache<V> extends LruMap<TileIndex, V> {

    public NTMapTileLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public boolean containsKey(Object key) {
        // The cast means a key that is not a TileIndex throws ClassCastException, and a null key
        // throws NullPointerException.
        return super.containsKey(((TileIndex) key).normalize());
    }

    @Override
    public V get(Object key) {
        return super.get(((TileIndex) key).normalize());
    }

    @Override
    public V put(TileIndex key, V value) {
        return super.put(key.normalize(), value);
    }

    @Override
    public V remove(Object key) {
        return super.remove(((TileIndex) key).normalize());
    }

}
