/*
 * Marker type for where map data comes from, with three nested holders: a path with an int type
 * and request settings, a file accessor, or a composite pairing one of each. Their getters are
 * package-private, so only code in this package reads them.
 */
package com.sysazo.components.positioning2.location;

import com.sysazo.components.common.network.RequestSettings;
import com.sysazo.components.common.fileaccessor.NTFileAccessor;

public interface MapDataSource {

    class CompositeSource implements MapDataSource {
        private ParamSource paramSource;
        private FileAccessorSource fileSource;


        ParamSource getParamSource() {
            return paramSource;
        }

        FileAccessorSource getFileSource() {
            return fileSource;
        }
    }

    class ParamSource implements MapDataSource {
        private String path;
        private int type;
        private RequestSettings cacheType;

        String getPath() {
            return path;
        }

        int getType() {
            return type;
        }

        RequestSettings getCacheType() {
            return cacheType;
        }
    }

    class FileAccessorSource implements MapDataSource {
        private NTFileAccessor accessor;

        NTFileAccessor getAccessor() {
            return accessor;
        }
    }
}
