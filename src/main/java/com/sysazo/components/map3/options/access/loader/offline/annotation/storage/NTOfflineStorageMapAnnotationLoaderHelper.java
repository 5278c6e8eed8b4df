/*
 * Reads offline map annotations from the local file system under rootPath/map/annotation, with one
 * subdirectory per key language. Meta info comes from that directory's header.json, parsed from
 * UTF-8 JSON. Main data comes from SQLite databases in the same directory through a provider that
 * is created lazily for each key and kept in a map until destroy. Each blob found is decrypted
 * with a key derived from the meta info identifier and then parsed. Any request that yields no
 * blob or fails to decode is added to a bounded list of unavailable params.
 */
package com.sysazo.components.map3.options.access.loader.offline.annotation.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.common.fileaccessor.NTFileReader;
import com.sysazo.components.common.fileaccessor.NTStdioAccessor;
import com.sysazo.components.common.internal.util.AesCrypto;
import com.sysazo.components.map3.common.MapScaleUtils.MapTheme;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.offline.annotation.INTOfflineMapAnnotationLoaderHelper;
import com.sysazo.components.map3.render.ndk.NTNvDigestUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NTOfflineStorageMapAnnotationLoaderHelper implements INTOfflineMapAnnotationLoaderHelper {

    /**
     * Every path this helper builds is resolved under the caller's rootPath joined with this
     * directory.
     */
    private static final String ANNOTATION_ROOT_DIRECTORY = "map/annotation";

    /**
     * Meta JSON file read from each language directory by loadMetaInfo.
     */
    private static final String HEADER_ENTRY = "header.json";

    /**
     * Once the unavailable list grows past this size, the oldest entries are dropped first.
     */
    private static final int MAX_UNAVAILABLE_PARAM_SIZE = 1000;

    private Context mContext;
    private final String mAnnotationRootPath;
    /**
     * One provider per key, created on first use in getProvider; destroy closes all of them and
     * empties the map.
     */
    private HashMap<NTMapAnnotationKey, NTOfflineStorageMapAnnotationProvider> mDatabaseProviderMap;

    /**
     * Params whose lookup or decoding failed, kept in insertion order so that trimming removes the
     * oldest first.
     */
    private final List<NTMapAnnotationMainRequestParam> mUnavailableMainParamList;

    /**
     * Opens the database files that already exist in place. The version is fixed and every
     * callback is empty, so no schema is ever created or migrated here.
     */
    private static class NTOfflineStorageMapAnnotationDatabase extends SQLiteOpenHelper {

        private static final int DB_VERSION = 1;

        private static final String COLUMN_MESH = "mesh";

        private static final String COLUMN_DATA = "data";

        public NTOfflineStorageMapAnnotationDatabase(Context context, String path) {
            super(context, path, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        }

        @Override
        public void onDowngrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        }
    }

    /**
     * Serves mesh blobs for one language directory from a default database and, when present, a
     * town database.
     */
    private static class NTOfflineStorageMapAnnotationProvider {

        /**
         * Pairs each database file name with the table queried in it.
         */
        private enum AnnotationDBInfo {
            DEFAULT ("annotation.db", "annotation"),
            TOWN ("town_annotation.db", "housing_annotation");

            String databaseName;
            String tableName;

            AnnotationDBInfo(String databaseName, String tableName) {
                this.databaseName = databaseName;
                this.tableName = tableName;
            }

            public String getDatabaseName() {
                return databaseName;
            }

            public String getTableName() {
                return tableName;
            }
        }

        /**
         * Selects the row whose mesh column equals the bound argument; only the data column is
         * read from it.
         */
        private static final String SELECT_QUERY = "SELECT * FROM " + AnnotationDBInfo.DEFAULT.getTableName() + " WHERE " + NTOfflineStorageMapAnnotationDatabase.COLUMN_MESH + "=?";

        private static final String SELECT_QUERY_TOWN = "SELECT * FROM " + AnnotationDBInfo.TOWN.getTableName()
                + " WHERE " + NTOfflineStorageMapAnnotationDatabase.COLUMN_MESH + "=?";

        private SQLiteOpenHelper mOpenHelper;

        /**
         * Stays null when town_annotation.db did not exist when this provider was built; a file
         * added later is not seen by this provider.
         */
        private SQLiteOpenHelper mOpenHelperTown;

        public NTOfflineStorageMapAnnotationProvider(Context context, String parentDirectory) {
            File townDbFile = new File(parentDirectory, AnnotationDBInfo.TOWN.getDatabaseName());
            // The town database is opened only if its file exists, while the default helper is
            // always created.
            if (townDbFile.exists()) {
                mOpenHelperTown = new NTOfflineStorageMapAnnotationDatabase(context, townDbFile.getPath());
            }

            File defaultDatabaseFile = new File(parentDirectory, AnnotationDBInfo.DEFAULT.getDatabaseName());
            mOpenHelper = new NTOfflineStorageMapAnnotationDatabase(context, defaultDatabaseFile.getPath());
        }

        /**
         * Returns the blob of the first matching row. It returns null when the helper is null,
         * when no row matches, or when any exception is thrown. The cursor is closed on every
         * path.
         */
        private byte[] executeQuery(SQLiteOpenHelper openHelper, String query, String mesh) {
            if (openHelper == null) {
                return null;
            }
            Cursor cursor = null;
            try {
                SQLiteDatabase database = openHelper.getReadableDatabase();
                cursor = database.rawQuery(query, new String[]{mesh});
                int index = cursor.getColumnIndex(NTOfflineStorageMapAnnotationDatabase.COLUMN_DATA);
                if (cursor.moveToNext()) {
                    return cursor.getBlob(index);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        /**
         * With the TOWN theme the town table is tried first; any other theme, or a town miss,
         * falls back to the default table. For example, a TOWN request with no town file gets null
         * from the null town helper and then queries annotation.db.
         */
        private synchronized byte[] findMainData(String mesh, MapTheme theme) {
            byte[] data = null;
            switch (theme) {
                case TOWN: {
                    data = executeQuery(mOpenHelperTown, SELECT_QUERY_TOWN, mesh);
                    break;
                }
                default:
            }

            if (data == null) {
                data = executeQuery(mOpenHelper, SELECT_QUERY, mesh);
            }

            return data;
        }

        /**
         * Synchronized with findMainData, so a close cannot run during a query.
         * getWritableDatabase opens a database before closing it if it is not open, and every
         * exception is ignored.
         */
        public synchronized void destroy() {
            try {
                if (mOpenHelperTown != null) {
                    mOpenHelperTown.getWritableDatabase().close();
                }
                mOpenHelper.getWritableDatabase().close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * For example, rootPath "/r" gives "/r/map/annotation" as the annotation root.
     */
    NTOfflineStorageMapAnnotationLoaderHelper(Context context, String rootPath) {
        mContext = context;
        mAnnotationRootPath = new File(rootPath, ANNOTATION_ROOT_DIRECTORY).getPath();
        mDatabaseProviderMap = new HashMap<>();
        mUnavailableMainParamList = new ArrayList<>();
    }

    @Override
    public void destroy() {
        // The map is emptied after closing, so a later getProvider builds a fresh provider instead
        // of reusing a closed one.
        for (NTOfflineStorageMapAnnotationProvider provider : mDatabaseProviderMap.values()) {
            provider.destroy();
        }
        mDatabaseProviderMap.clear();
    }

    @Override
    public boolean isUnavailableMainParam(NTMapAnnotationMainRequestParam param) {
        // Linear search that relies on the param's equals.
        return mUnavailableMainParamList.contains(param);
    }

    private synchronized boolean addUnavailableMainParam(NTMapAnnotationMainRequestParam param) {
        // ArrayList.add always returns true, so the result reports success even when trimming then
        // drops the oldest entry.
        boolean isSuccess = mUnavailableMainParamList.add(param);
        reductionUnavailableParamList();
        return isSuccess;
    }

    private void reductionUnavailableParamList() {
        // Removes from index 0 until the size is back at the cap; after a single add this removes
        // at most one entry.
        while (mUnavailableMainParamList.size() > MAX_UNAVAILABLE_PARAM_SIZE) {
            mUnavailableMainParamList.remove(0);
        }
    }

    @Override
    public Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> loadMainInfoMap(
            NTMapAnnotationKey key, NTMapAnnotationMetaInfo metaInfo, List<NTMapAnnotationMainRequestParam> paramList) {
        Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> result = new HashMap<>();

        // Without meta info there is no identifier to derive a key from, so nothing is loaded and
        // no param is marked unavailable.
        if (metaInfo == null) {
            return result;
        }

        NTOfflineStorageMapAnnotationProvider provider = getProvider(key);
        NTMapAnnotationMainInfo mapMainInfo;
        byte[] mainData;
        for (NTMapAnnotationMainRequestParam param : paramList) {
            // The param's draw priority is the MapTheme that picks the town or default table.
            mainData = provider.findMainData(param.getMeshName(), param.getMapDrawPriority());
            // Only params with both a blob and a successful decode go into the result; all others
            // are recorded as unavailable.
            if (mainData != null && (mapMainInfo = createMainInfo(metaInfo.getIdentifier(), mainData)) != null) {
                result.put(param, mapMainInfo);
            } else {
                addUnavailableMainParam(param);
            }
        }
        return result;
    }

    private NTOfflineStorageMapAnnotationProvider getProvider(NTMapAnnotationKey key) {
        // The provider directory is the annotation root plus key.getLang(), e.g.
        // "/r/map/annotation/<lang>".
        if (mDatabaseProviderMap.containsKey(key)) {
            return mDatabaseProviderMap.get(key);
        } else {
            NTOfflineStorageMapAnnotationProvider provider = new NTOfflineStorageMapAnnotationProvider(mContext, new File(mAnnotationRootPath, key.getLang()).getPath());
            mDatabaseProviderMap.put(key, provider);
            return provider;
        }
    }

    private static NTMapAnnotationMainInfo createMainInfo(String key, byte[] data) {
        if (key != null && data != null) {
            try {
                // The identifier is converted through NTNvDigestUtil before being used as the key
                // for AesCrypto. Any exception is swallowed, so the method returns null and the
                // caller marks the param unavailable.
                String ndkKey = NTNvDigestUtil.encrypt(key);
                byte[] rawData = AesCrypto.decrypt(data, ndkKey);
                return NTMapAnnotationMainInfo.createFromData(rawData);
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public NTMapAnnotationMetaInfo loadMetaInfo(NTMapAnnotationKey key) {
        NTFileAccessor accessor = null;
        NTFileReader reader = null;
        NTMapAnnotationMetaInfo metaInfo = null;

        // A missing file, a read error or a JSON parse failure all leave metaInfo null. The reader
        // is closed before the accessor.
        try {
            accessor = new NTStdioAccessor(mAnnotationRootPath, key.getLang());
            reader = accessor.openReader(HEADER_ENTRY);
            metaInfo = NTMapAnnotationMetaInfo.createFromJson(new String(reader.readAll(), "UTF-8"));
        } catch (Exception e) {

        } finally {
            if (reader != null) {
                reader.close();
            }

            if (accessor != null) {
                accessor.close();
            }
        }
        return metaInfo;
    }

}
