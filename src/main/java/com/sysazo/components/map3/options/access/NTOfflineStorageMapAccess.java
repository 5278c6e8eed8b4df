/*
 * Serves base map, annotation and palette data from a map data folder in storage, mirroring the
 * archive access but with storage loaders. A Builder supplies the required context and optional
 * folder path. Each of the three factories builds a new storage loader with them on every call, or
 * returns null when the path is unset, and every other loader kind stays null.
 */
package com.sysazo.components.map3.options.access;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.offline.annotation.storage.NTOfflineStorageMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.offline.map.storage.NTOfflineStorageMapLoader;
import com.sysazo.components.map3.options.access.loader.offline.palette.storage.NTOfflineStoragePaletteLoader;

/**
 * オフラインフォルダマップからのアクセスを可能としたアクセスクラス。
 *
 */
public class NTOfflineStorageMapAccess extends NTMapAccess {

    /**
     * Folder path from the builder; while null, no loader is created.
     */
    private String mMapDataPath;

    /**
     * Public, but takes a builder; the context check lives in build, not here, so calling this
     * directly skips it.
     */
    public NTOfflineStorageMapAccess(Builder builder) {
        super(builder.mContext);
        mMapDataPath = builder.mMapDataPath;
    }

    public static Builder builder(final Context context){
        return new Builder(context);
    }

    @Override
    public INTMapAnnotationLoader createMapAnnotationLoader() {
        if(mMapDataPath == null){
            return null;
        }
        return new NTOfflineStorageMapAnnotationLoader(mContext, mMapDataPath);
    }

    @Override
    public INTMapLoader createMapLoader() {
        if(mMapDataPath == null){
            return null;
        }
        return new NTOfflineStorageMapLoader(mContext, mMapDataPath);
    }

    @Override
    public INTPaletteLoader createPaletteLoader() {
        if(mMapDataPath == null){
            return null;
        }
        return new NTOfflineStoragePaletteLoader(mContext, mMapDataPath);
    }


    public static final class Builder{
        private String mMapDataPath;
        private Context mContext;

        private Builder(Context context){
            mContext = context;
        }

        public NTOfflineStorageMapAccess build(){
            if(mContext == null){
                throw new NullPointerException();
            }
            return new NTOfflineStorageMapAccess(this);
        }

        /**
         * Overwrites any earlier path; a null path makes all three factories return null.
         */
        public Builder mapDataPath(String mapDataPath){
            mMapDataPath = mapDataPath;
            return this;
        }
    }

}
