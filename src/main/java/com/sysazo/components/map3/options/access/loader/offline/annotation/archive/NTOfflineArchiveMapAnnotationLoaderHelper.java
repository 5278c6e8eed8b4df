/*
 * Reads offline annotation data from a single archive through NTPlainZipAccessor. Meta info comes
 * from header.json in a per-key directory under map/annotation. Main requests are grouped by inner
 * zip name. Each inner zip is copied to a temporary file beside the archive and scanned with
 * ZipInputStream for entries named after each mesh plus .mesh, and each match is decrypted with
 * AesCrypto using a key derived from the meta identifier, then parsed. Requests whose zip is
 * missing or whose entry fails to decrypt or parse go into a bounded list that
 * isUnavailableMainParam consults, along with a blanket rejection of scale-4 meshes.
 */
package com.sysazo.components.map3.options.access.loader.offline.annotation.archive;

import android.content.Context;
import android.text.TextUtils;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.common.fileaccessor.NTFileReader;
import com.sysazo.components.common.fileaccessor.NTPlainZipAccessor;
import com.sysazo.components.common.internal.util.AesCrypto;
import com.sysazo.components.common.internal.util.BufferPool;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.offline.annotation.INTOfflineMapAnnotationLoaderHelper;
import com.sysazo.components.map3.render.ndk.NTNvDigestUtil;
import com.sysazo.components.map3.render.ndk.NTNvMesh;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class NTOfflineArchiveMapAnnotationLoaderHelper implements INTOfflineMapAnnotationLoaderHelper {

    /** 解凍するファイルの格納場所 */
    private static final String UNZIP_TARGET_MESH = "unzip_mesh.zip";

    /** Meshのファイル接尾辞 */
    private static final String MESH_SUFFIX = ".mesh";

    /** zip接尾辞. */
    private static final String ZIP_SUFFIX = ".zip";

    /** Meshのzipファイルの接尾辞 */
    private static final String MESH_ZIP_SUFFIX = MESH_SUFFIX + ZIP_SUFFIX;

    /**
     * Base directory of annotation data inside the archive; subdirectories named by key.getLang()
     * sit below it.
     */
    private static final String ANNOTATION_ROOT_DIR = "map/annotation";

    /** ヘッダーファイル. */
    private static final String HEADER_ENTRY = "header.json";

    /** メモリへの読み込み時のバッファサイズ */
    private static final int DEFAULT_BUFFER_SIZE = 64000;

    /**
     * Mesh names of exactly this length share an inner zip named by their first 8 characters.
     */
    private static final int SCALE_2_3_DIGIT = 10;

    /**
     * Meshes for which NTNvMesh.getScale returns this value are always reported unavailable.
     */
    private static final int CITY_SCALE = 4;

    /** リクエスト不可MeshParamの最大保持値 */
    private static final int MAX_UNAVAILABLE_PARAM_SIZE = 1000;

    private Context mContext;

    private final String mArchivePath;

    /** 展開されたMeshzipファイルのパス */
    private final String mTargetUnzipMeshFilePath;

    /**
     * アノテーションキーごとの、アーカイブ内のディレクトリパスのマップ.
     */
    private final Map<NTMapAnnotationKey, String> mAnnotationDirPath;

    /** 読み込み不可なメッシュのリスト */
    private final List<NTMapAnnotationMainRequestParam> mUnavailableMainParamList;

    NTOfflineArchiveMapAnnotationLoaderHelper(Context context, String archivePath) {
        mContext = context;
        mArchivePath = archivePath;
        mAnnotationDirPath = new HashMap<>();

        // The temporary file sits in the archive's directory: /data/maps/pack.zip gives
        // /data/maps/unzip_mesh.zip. A path without a slash gives lastIndexOf -1 and so just
        // unzip_mesh.zip, relative to the working directory.
        mTargetUnzipMeshFilePath = archivePath.substring(0, archivePath.lastIndexOf("/") + 1) + UNZIP_TARGET_MESH;
        mUnavailableMainParamList = new ArrayList<>();
    }

    /**
     * Synchronized like addUnavailableMainParam, so an append and the trimming that follows it
     * happen together on the shared list.
     */
    private synchronized boolean addAllUnavailableMainParamList(List<NTMapAnnotationMainRequestParam> paramList) {
        boolean result = mUnavailableMainParamList.addAll(paramList);
        reductionUnavailableParamList();
        return result;
    }

    private synchronized boolean addUnavailableMainParam(NTMapAnnotationMainRequestParam param) {
        boolean result = mUnavailableMainParamList.add(param);
        reductionUnavailableParamList();
        return result;
    }

    /**
     * zipを一つずつロードするためのリストを生成.
     *
     * @param requestList 生成元のリスト.
     * @return zip単位のリクエストリスト.
     */
    private Map<String, List<NTMapAnnotationMainRequestParam>> createLoadMainDataGroup(List<NTMapAnnotationMainRequestParam> requestList) {
        Map<String, List<NTMapAnnotationMainRequestParam>> result = new HashMap<>();
        for (NTMapAnnotationMainRequestParam param : requestList) {
            String fileKey;
            List<NTMapAnnotationMainRequestParam> loadParamList;
            // For example, the mesh ABCDEFGH12, which has 10 characters, maps to ABCDEFGH.zip and
            // shares that list with other meshes of the same prefix, while any other name such as
            // XYZ maps to its own XYZ.mesh.zip.
            if (SCALE_2_3_DIGIT == param.getMeshName().length()) {
                // メッシュ3処理
                fileKey = param.getMeshName().substring(0, 8) + ZIP_SUFFIX;
                if (result.containsKey(fileKey)) {
                    result.get(fileKey).add(param);
                    continue;
                } else {
                    loadParamList = new ArrayList<>();
                }
            } else {
                fileKey = param.getMeshName() + MESH_ZIP_SUFFIX;
                loadParamList = new ArrayList<>();
            }
            loadParamList.add(param);
            result.put(fileKey, loadParamList);
        }
        return result;
    }

    /**
     * Returns null when either input is null or when decryption or parsing throws; readStorageFile
     * then marks the request unavailable.
     */
    private static NTMapAnnotationMainInfo createMainInfo(String langSerial, byte[] bytes) {
        NTMapAnnotationMainInfo result = null;
        if (langSerial != null && bytes != null) {
            try {
                result = NTMapAnnotationMainInfo.createFromData(AesCrypto.decrypt(bytes, NTNvDigestUtil.encrypt(langSerial)));
            } catch (Exception e) {
                // 復号・解析に失敗した場合はnullを返す
            }
        }
        return result;
    }

    private String getAnnotationDirPath(NTMapAnnotationKey key) {
        // Cached per key after the first lookup, so the archive probe below runs once per key.
        if (mAnnotationDirPath.containsKey(key) && !TextUtils.isEmpty(mAnnotationDirPath.get(key))) {
            return mAnnotationDirPath.get(key);
        }
        String dirPath = ANNOTATION_ROOT_DIR;
        // Only the default key probes for a language subdirectory holding header.json and falls
        // back to the root if it is absent or unreadable; other keys always use the language
        // subdirectory.
        if (NTMapAnnotationKey.createDefaultKey().equals(key)) {
            NTFileAccessor accessor = null;
            NTFileReader reader = null;
            try {
                accessor = new NTPlainZipAccessor(mArchivePath, ANNOTATION_ROOT_DIR + "/" + key.getLang());
                reader = accessor.getReader(HEADER_ENTRY);
                if (reader != null && reader.readAll() != null) {
                    dirPath = ANNOTATION_ROOT_DIR + "/" + key.getLang();
                }
            } catch (Exception e) {
                // 読み込めない場合はルートディレクトリを使用する
            } finally {
                if (reader != null) {
                    reader.close();
                }
                if (accessor != null) {
                    accessor.close();
                }
            }
        } else {
            dirPath = ANNOTATION_ROOT_DIR + "/" + key.getLang();
        }
        mAnnotationDirPath.put(key, dirPath);
        return dirPath;
    }

    /**
     * 指定したメッシュがscale4メッシュかどうかを判定する.
     *
     * @param paramMeshName 判定対象のメッシュ名.
     * @return true:scale4メッシュ, false:その他.
     */
    private boolean isScale4Mesh(String paramMeshName) {
        if (TextUtils.isEmpty(paramMeshName)) {
            return false;
        }
        return CITY_SCALE == NTNvMesh.getScale(paramMeshName);
    }

    /**
     * ストレージから対象データを読み込む.
     *
     * @param key アノテーションキー
     * @param metaInfo メタ情報
     * @param fileKeyAndParamListMap zipファイル名とリクエストのマップ
     * @return 読み込まれたデータ
     */
    private Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> readStorageFile(NTMapAnnotationKey key,
                                                                                          NTMapAnnotationMetaInfo metaInfo,
                                                                                          Map<String, List<NTMapAnnotationMainRequestParam>> fileKeyAndParamListMap) {
        Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> result = new HashMap<>();

        // Without meta there is no identifier to derive the decryption key from, so nothing is
        // read.
        if (metaInfo == null) {
            return result;
        }

        NTFileAccessor accessor = null;
        NTFileReader fileReader = null;
        ZipInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // One buffer is reused to copy every inner zip.
            byte[] readByte = new byte[DEFAULT_BUFFER_SIZE];
            accessor = new NTPlainZipAccessor(mArchivePath, getAnnotationDirPath(key));
            for (Map.Entry<String, List<NTMapAnnotationMainRequestParam>> entry : fileKeyAndParamListMap.entrySet()) {
                String zipFileName = entry.getKey();
                fileReader = accessor.getReader(zipFileName);
                // A missing inner zip marks every request grouped under it unavailable.
                if (fileReader == null) {
                    addAllUnavailableMainParamList(entry.getValue());
                    continue;
                }

                // The inner zip is copied out to the temporary file and reopened as a
                // ZipInputStream; each group overwrites the previous copy.
                outputStream = new FileOutputStream(mTargetUnzipMeshFilePath);
                int bufferSize;
                while ((bufferSize = fileReader.read(readByte, DEFAULT_BUFFER_SIZE)) > 0) {
                    outputStream.write(readByte, 0, bufferSize);
                }
                outputStream.flush();
                inputStream = new ZipInputStream(new FileInputStream(mTargetUnzipMeshFilePath));
                // Working copy of this group's requests. Each one is removed once its entry is
                // handled, and the scan stops when none remain; requests with no matching entry
                // are neither returned nor marked unavailable.
                List<NTMapAnnotationMainRequestParam> currentEntryParam = new ArrayList<>(entry.getValue());
                ZipEntry zipEntry;
                while ((zipEntry = inputStream.getNextEntry()) != null) {
                    try {
                        String currentEntryName = zipEntry.getName();
                        if (currentEntryParam.isEmpty()) {
                            break;
                        }
                        // Iterating a snapshot lets the matched param be removed from
                        // currentEntryParam inside the loop.
                        List<NTMapAnnotationMainRequestParam> remainedParam = new ArrayList<>(currentEntryParam);
                        for (NTMapAnnotationMainRequestParam param : remainedParam) {
                            // A match needs the same annotation key and an entry named the mesh
                            // name plus .mesh; only the first matching request per entry is
                            // handled.
                            if (param.getAnnotationKey().equals(key)
                                    && currentEntryName.equals(param.getMeshName() + MESH_SUFFIX)) {

                                byte[] entryBytes = BufferPool.readAll(inputStream, (int) zipEntry.getSize());

                                NTMapAnnotationMainInfo info = createMainInfo(metaInfo.getIdentifier(), entryBytes);
                                if (info != null) {
                                    result.put(param, info);
                                } else {
                                    // A decrypt or parse failure marks the request unavailable, so
                                    // the loader stops requesting it while it stays in the bounded
                                    // list.
                                    addUnavailableMainParam(param);
                                }
                                currentEntryParam.remove(param);
                                break;
                            }
                        }
                    } finally {
                        // closeEntry runs even after a break or an exception, leaving the stream
                        // positioned for the next entry.
                        inputStream.closeEntry();
                    }
                }
                fileReader.close();
                outputStream.close();
                inputStream.close();
            }
        } catch (Exception ex) {
            // 読み込み失敗時はそれまでに読み込んだ結果を返す
        } finally {
            if (accessor != null) {
                accessor.close();
            }
            if (fileReader != null) {
                fileReader.close();
            }
            // The temporary copy is deleted whether reading succeeded or not, and results gathered
            // before any exception are still returned.
            new File(mTargetUnzipMeshFilePath).delete();
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.closeEntry();
                    inputStream.close();
                }
            } catch (IOException ex) {
                // 何もしない
            }
        }
        return result;
    }

    private void reductionUnavailableParamList() {
        // Removes from the front, so the 1000 most recently added entries are kept; for example,
        // adding 5 to a full list drops the 5 oldest.
        while (mUnavailableMainParamList.size() > MAX_UNAVAILABLE_PARAM_SIZE) {
            mUnavailableMainParamList.remove(0);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isUnavailableMainParam(NTMapAnnotationMainRequestParam mainParam) {
        // Scale-4 meshes are rejected before the list lookup, which relies on the param's equals.
        if (isScale4Mesh(mainParam.getMeshName())) {
            return true;
        }
        return mUnavailableMainParamList.contains(mainParam);
    }

    @Override
    public Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> loadMainInfoMap(NTMapAnnotationKey key,
                                                                                         NTMapAnnotationMetaInfo metaInfo,
                                                                                         List<NTMapAnnotationMainRequestParam> requestedParamList) {
        // Grouping by inner zip first means each zip is copied and scanned once per call.
        return readStorageFile(key, metaInfo, createLoadMainDataGroup(requestedParamList));
    }

    @Override
    public NTMapAnnotationMetaInfo loadMetaInfo(NTMapAnnotationKey key) {
        NTMapAnnotationMetaInfo result = null;
        NTFileAccessor accessor = null;
        NTFileReader fr = null;
        try {
            accessor = new NTPlainZipAccessor(mArchivePath, getAnnotationDirPath(key));
            fr = accessor.getReader(HEADER_ENTRY);
            // A missing header or any read or parse failure ends in the catch and yields null,
            // which the loader records as UNKNOWN_META_INFO.
            String data = new String(fr.readAll(), "UTF-8");
            result = NTMapAnnotationMetaInfo.createFromJson(data);
        } catch (Exception e) {
            // 読み込み失敗時はnullを返す
        } finally {
            if (fr != null) {
                fr.close();
            }
            if (accessor != null) {
                accessor.close();
            }
        }
        return result;
    }
}
