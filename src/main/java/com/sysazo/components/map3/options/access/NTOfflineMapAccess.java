/*
 * Serves base map, annotation and palette data from a map archive, built through a Builder that
 * takes a required context and an optional archive path. Each of the three factories returns a new
 * archive loader bound to that context and path on every call, or null when no path was set. All
 * other loader kinds keep the inherited null.
 */
package com.sysazo.components.map3.options.access;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.offline.annotation.archive.NTOfflineArchiveMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.offline.map.archive.NTOfflineArchiveMapLoader;
import com.sysazo.components.map3.options.access.loader.offline.palette.archive.NTOfflineArchivePaletteLoader;

/**
 * アセット内のオフラインマップアーカイブからデータを取得するアクセスクラス。
 *
 */
public class NTOfflineMapAccess extends NTMapAccess {

    /**
     * Archive path from the builder; null disables all three overridden factories.
     */
    private String mMapArchivePath;


    public NTOfflineMapAccess(Builder builder) {
        super(builder.mContext);
        mMapArchivePath = builder.mMapArchivePath;
    }

    public static Builder builder(final Context context){
        return new Builder(context);
    }

    public static final class Builder{
        private String mMapArchivePath;
        private Context mContext;

        private Builder(Context context){
            mContext = context;
        }

        /**
         * Rejects a missing context here, so the base constructor never receives null; a missing
         * path is allowed and simply yields null loaders.
         */
        public NTOfflineMapAccess build(){
            if(mContext == null){
                throw new NullPointerException();
            }
            return new NTOfflineMapAccess(this);
        }

        /**
         * Later calls replace the path; passing null leaves the access with no loaders.
         */
        public Builder map(String mapArchivePath){
            mMapArchivePath = mapArchivePath;
            return this;
        }

    }

    @Override
    public INTMapAnnotationLoader createMapAnnotationLoader() {
        if(mMapArchivePath == null){
            return null;
        }
        return new NTOfflineArchiveMapAnnotationLoader(mContext, mMapArchivePath);
    }

    @Override
    public INTMapLoader createMapLoader() {
        if(mMapArchivePath == null){
            return null;
        }
        return new NTOfflineArchiveMapLoader(mContext, mMapArchivePath);
    }

    @Override
    public INTPaletteLoader createPaletteLoader() {
        if(mMapArchivePath == null){
            return null;
        }
        return new NTOfflineArchivePaletteLoader(mContext, mMapArchivePath);
    }

}
