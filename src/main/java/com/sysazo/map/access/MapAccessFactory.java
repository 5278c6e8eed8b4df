/*
 * Builds the online map access object for a map host, using the host's context, options and
 * preferences. It keeps a disk cache in the app's files directory, capped at 40 * 1024 * 1024, and
 * reports requests to the given listener. Every endpoint is the host's base URI with a fixed
 * relative path appended.
 */
package com.sysazo.map.access;

import android.content.Context;
import android.net.Uri;

import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.options.access.NTOnAccessRequestListener;
import com.sysazo.components.map3.options.access.NTOnlineMapAccess;
import com.sysazo.map.control.MapHost;

public class MapAccessFactory {

    /**
     * Each constant holds a path relative to the host's base URI; one constant exists for each
     * endpoint the builder is given.
     */
    private enum MapResource {
        MAP_META("map/metadata"),	// mapMeta
        MAP("map"),
        ANNOTATION_META("map/annotation/metadata"),
        ANNOTATION("map/annotation"),
        PALETTE("map/palette"),
        LANDMARK("map/landmark"),
        MAP_SPOT("map/spot/list");

        private String path;

        private MapResource(String path) {
            this.path = path;
        }

        /**
         * appendEncodedPath adds the path as already encoded, so its slashes stay segment
         * separators: a base ending in a segment "api" gives "api/map/metadata" for MAP_META.
         */
        public String buildUri(final Uri uri) {
            return uri.buildUpon().appendEncodedPath(path).toString();
        }
    }

    public static NTMapAccess createMapAccess(final MapHost host, final NTOnAccessRequestListener requestListener) {
        // The application context, not the activity, goes to the builder, so the access object
        // does not keep the activity alive.
        final Context context = host.getActivity().getApplicationContext();
        final String cacheDirectory = context.getFilesDir().toString();
        final RequestHeaderProvider preferences = host.getPreferences();
        final NTOnlineMapAccess.Builder builder = NTOnlineMapAccess.builder(context, host.getOptions(), preferences);
        builder.cacheDirectory(cacheDirectory);
        // 40 * 1024 * 1024 is 41,943,040, which is the 40MB in the note.
        builder.cacheSize(40 * 1024 * 1024);    // 40MB
        builder.accessRequestListener(requestListener);
        final Uri uri = host.getUri();
        builder.map(MapResource.MAP_META.buildUri(uri), MapResource.MAP.buildUri(uri));
        builder.annotation(MapResource.ANNOTATION_META.buildUri(uri), MapResource.ANNOTATION.buildUri(uri));
        builder.palette(MapResource.PALETTE.buildUri(uri));
        builder.landmark3D(MapResource.LANDMARK.buildUri(uri));
        builder.mapSpot(MapResource.MAP_SPOT.buildUri(uri));
        return builder.build();
    }

}
