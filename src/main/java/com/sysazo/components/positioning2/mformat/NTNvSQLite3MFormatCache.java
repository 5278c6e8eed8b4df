/*
 * Wraps a native SQLite-backed cache of map-format entries keyed by name. The constructor creates
 * the native object and keeps its handle in nativeHandle, inherited from NTNvLoader, and every
 * public method passes that handle to a matching native call. open prepares storage: it readies
 * the directory, deleting known history, index and block files left in it, then initializes native
 * storage with the given maximum size.
 */
package com.sysazo.components.positioning2.mformat;

import com.sysazo.components.common.internal.access.NTNvLoader;
import com.sysazo.components.common.internal.util.NTLogger;

import java.io.File;

/**
 * SQLite3を利用したMFormatキャッシュローダークラスです。
 */
public class NTNvSQLite3MFormatCache extends NTNvLoader {

    /**
     * Set when preparing the directory in open throws for a non-null file name.
     */
    private boolean mInitError = false;

    static {
        System.loadLibrary("sqlite3");
        System.loadLibrary("Positioning2");
    }

    /**
     * コンストラクタです。
     */
    public NTNvSQLite3MFormatCache() {
        this(0);
    }

    /**
     * コンストラクタです。
     *
     * @param size ペイロードサイズ
     */
    public NTNvSQLite3MFormatCache(int size) {
        super(size);
        nativeHandle = create();
    }

    /**
     * リソースを削除します。
     *
     * @param fileDir 削除する対象フォルダ
     */
    private void deleteOldFiles(File fileDir) {
        // Only exact, case-sensitive name matches among regular files are deleted; subdirectories
        // and other files stay, and a failed delete is ignored.
        final String[] deleteFileName = new String[]{"history.dat",
                "index.dat", "block.dat",
                "history.tmp", "index.tmp",
                "block.tmp"};

        File[] list = fileDir.listFiles();
        for (File file : list) {
            for (String fileName : deleteFileName) {
                if (file.isFile() && (file.getName().compareTo(fileName) == 0)) {
                    file.delete();
                }
            }
        }
    }

    private native boolean canWrite(long address);

    private native int changeStorageSize(long address, int size);

    private native void clearErrorCode(long address);

    private native long create();

    private native boolean exists(long address, String searchKey);

    private native boolean existsMeshTable(long address);

    private native int getErrorCode(long address);

    private native String getVersion(long address);

    private native boolean init(long address, String path, int maxSize);

    private native boolean save(long address, String key, byte[] data, int datasize);

    private native void setAroundMesh(long address, long[] addressArray);

    private native void setAroundMesh(long address, String[] meshCode);

    private native void setVersion(long address, String version);

    private native boolean writeMeshTable(long address, byte[] data);

    /**
     * ストレージ書き込み結果を定義します。
     */
    public enum StorageResult {
        /**
         * 書き込みに成功しました。
         */
        SUCCESS(0),

        /**
         * ファイルが壊れています。
         */
        FILE_ERROR(1),

        /**
         * その他エラーです。
         */
        OTHER_ERROR(2);

        private int code;

        StorageResult(int code) {
            this.code = code;
        }

        /**
         * Unknown native codes, such as 3 or -1, map to OTHER_ERROR.
         */
        static StorageResult fromCode(int code) {
            for (StorageResult result : values()) {
                if (result.code == code) {
                    return result;
                }
            }
            return OTHER_ERROR;
        }
    }

    /**
     * ストレージの最大サイズを変更します。
     *
     * @param maxSize 変更後の最大サイズ
     * @return 書き込み結果
     */
    public StorageResult resizeStorage(int maxSize) {
        // The native result code goes through fromCode, so 0 is SUCCESS, 1 is FILE_ERROR and
        // anything else is OTHER_ERROR.
        int result = changeStorageSize(nativeHandle, maxSize);

        return StorageResult.fromCode(result);
    }

    /**
     * 周辺メッシュを設定します。
     *
     * @param surroundsArray 周辺メッシュ
     */
    public void setAroundMeshes(long[] surroundsArray) {
        setAroundMesh(nativeHandle, surroundsArray);
    }

    /*
     * (非 Javadoc)
     * @see com.sysazo.components.common.internal.access.NTNvLoader#exists2(java.lang.String)
     */
    @Override
    public boolean exists2(String filename) {
        return exists(nativeHandle, filename);
    }

    /**
     * ストレージを初期化します。既存の古いファイルは削除されます。
     */
    public boolean open(String fileName, int maxSize) {
        // Failures while preparing the directory are logged and flagged, not thrown, and native
        // init still runs either way, so its return value alone reports success; with a null name
        // the File constructor throws, and nothing is logged or flagged.
        try {
            File file = new File(fileName);
            // An existing path is treated as a directory: if it is a plain file, listFiles yields
            // null and the loop throws, which the catch below handles.
            if (file.exists()) {
                deleteOldFiles(file);
            } else {
                // The mkdir result is ignored, and parent folders are not created.
                file.mkdir();
            }
        } catch (Exception e) {
            if (fileName != null) {
                NTLogger.errorException(getClass().getSimpleName(), e);
                mInitError = true;
            }
        }
        return init(nativeHandle, fileName, maxSize);
    }

    public boolean saveData(String filename, byte[] data, int size) {
        boolean result = save(nativeHandle, filename, data, size);
        return result;
    }

    public void setVersion2(String version) {
        setVersion(nativeHandle, version);
    }

    public boolean writeMeshTableData(byte[] table) {
        return writeMeshTable(nativeHandle, table);
    }

    public String getVersion2() {
        return getVersion(nativeHandle);
    }

    public boolean hasMeshTable() {
        return existsMeshTable(nativeHandle);
    }
}
