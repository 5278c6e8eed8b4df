/*
 * Abstract base that caches guidance media for subclasses: voice file entries keyed by integer id,
 * encoded image bytes keyed by id, and a table from voice names to voice ids. Voice ids below the
 * static start id are served by an AssetFileProvider listener, while other ids go through the
 * subclass's getVoiceFile and are opened read-only. The start ids are static and shared by every
 * loader, so setVoiceStartId has to run before names are added or ids are looked up. Subclasses
 * fill the maps in preloadMediaData. onDestroy nulls all three maps; afterwards the public queries
 * return false, null or -1, while the protected helpers assume the maps are present.
 */
package com.sysazo.components.routesearch.guidance;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import com.sysazo.components.common.internal.util.NTLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class NTMediaLoader {

    /**
     * Both start ids default to 0 until setVoiceStartId runs, so by default only negative ids are
     * routed to the listener.
     */
    static int mStaticVoiceStartId;
    /**
     * Every name registered through addVoiceName is mapped to this single id, read at the moment
     * of the call.
     */
    static int mNamedVoiceStartId;

    private final static String TAG = "NTMediaLoader";

    /**
     * preloadMediaData に渡すオプション
     */
    public final static class PreloadOptions {

    }

    protected Context mAppContext = null;
    protected GuidanceOption mConfig = null;
    /**
     * Supplies assets for ids below mStaticVoiceStartId; while it is null, those ids yield null
     * from getVoiceData.
     */
    private AssetFileProvider mListener = null;

    /**
     * Used only as the initial capacity of the maps; nothing here limits how many entries they
     * hold.
     */
    private final int MAX_CAPACITY = 16; // 音声のキャッシュ数
    protected HashMap<Integer, VoiceFile> mVoiceMap = null;
    /**
     * Enforced in addVoiceName: with the value 1, a second name is refused until the first is
     * deleted or cleared.
     */
    private final int MAX_NAME_CAPACITY = 1; // 音声の名前のキャッシュ数
    protected HashMap<String, Integer> mVoiceNameMap = null;
    /**
     * Sized at twice the voice capacity when constructed.
     */
    protected HashMap<Integer, ImageData> mImageMap = null;

    // cached image data.
    protected static class ImageData {
        /**
         * Encoded image bytes, decoded afresh on each getImageData call.
         */
        byte[] data;

        protected byte[] getData() {
            return data;
        }
    }

    // cached voice file name.
    protected static class VoiceFile {
        /**
         * Passed to Context.deleteFile, so it names a file in the application's private files
         * directory.
         */
        String fileName;

        protected String getFileName() {
            return fileName;
        }
    }

    /**
     * コンストラクタ
     *
     * @param context
     *            アプリケーションコンテキスト
     */
    protected NTMediaLoader(Context context) {
        this(context, new GuidanceOption());
    }

    /**
     * コンストラクタ
     *
     * @param context
     *            コンテキスト
     * @param config
     *            音声の形式を決定するオプション（nullの場合はデフォルト）
     */
    protected NTMediaLoader(Context context, GuidanceOption config) {
        // A null config is replaced by the default, so mConfig is never null, which
        // createVoiceFileName relies on.
        mConfig = (config != null ? config : new GuidanceOption());
        // Keeps the application context, which lives as long as the process, rather than the
        // context that was passed in.
        mAppContext = context.getApplicationContext();

        mVoiceMap = new HashMap<Integer, VoiceFile>(MAX_CAPACITY);
        mImageMap = new HashMap<Integer, ImageData>(MAX_CAPACITY*2);
        mVoiceNameMap = new HashMap<String, Integer>(MAX_NAME_CAPACITY);
    }

    /**
     * 音声IDの開始値を設定する。
     *
     * @param refVId
     *            ファイル音声の開始ID（これより小さいIDはリスナーから取得する）
     * @param refPVId
     *            名前付き音声に割り当てるID
     */
    public static void setVoiceStartId(int refVId, int refPVId) {
        mStaticVoiceStartId = refVId;
        mNamedVoiceStartId = refPVId;
    }

    /**
     * 音声名を登録し、名前付き音声のIDに対応付ける。
     *
     * @param name
     *            音声の認識名
     * @return 音声の登録に成功すればtrue
     */
    public boolean addVoiceName(String name) {
        // Refuses when the name is null, after onDestroy, or when the table is full; re-adding an
        // already registered name is also refused once the table is full.
        if ((name == null) || (mVoiceNameMap == null)
                || (mVoiceNameMap.size() >= MAX_NAME_CAPACITY)) {
            return false;
        }

        // Later calls to setVoiceStartId do not change ids already registered here.
        mVoiceNameMap.put(name, mNamedVoiceStartId);
        return true;
    }

    public abstract void clearMediaData();

    /**
     * 登録されたすべての音声名と、対応する音声ファイルを削除する。
     */
    public void clearVoiceName() {
        if ((mVoiceMap == null) || (mVoiceNameMap == null)) {
            return;
        }

        // For each name, deletes its voice's private file and cache entry if one was loaded; names
        // without a loaded voice are just dropped by the clear below.
        for (String name : mVoiceNameMap.keySet()) {
            Integer localId = mVoiceNameMap.get(name);
            if ((localId != null) && (mVoiceMap.get(localId) != null)) {
                // Removal is from mVoiceMap, not the map being iterated, so the loop over names
                // stays valid.
                mAppContext.deleteFile(mVoiceMap.get(localId).getFileName());
                mVoiceMap.remove(localId);
            }
        }
        mVoiceNameMap.clear();
    }

    /**
     * IDに音声形式の拡張子を付けてファイル名を生成する。
     *
     * @return 拡張子付きのファイル名
     */
    protected String createVoiceFileName(int id) {
        // For example, id 1200 with an encoding that prints as mp3 gives "1200.mp3".
        StringBuilder builder = new StringBuilder();
        builder.append(Integer.toString(id)).append('.')
                .append(mConfig.getEncoding().toString());
        return builder.toString();
    }

    protected void deleteImageData(List<Integer> deleteIds) {
        // Ids not in the cache are skipped, and only the in-memory bytes are dropped.
        for (int id : deleteIds) {
            if (!mImageMap.containsKey(id)) {
                continue;
            }
            mImageMap.remove(id);
        }
    }

    /**
     * Unlike images, each cached voice also has its private file deleted before the entry is
     * removed.
     */
    protected void deleteVoiceData(List<Integer> deleteIds) {
        for (int id : deleteIds) {
            if (!mVoiceMap.containsKey(id)) {
                continue;
            }
            mAppContext.deleteFile(mVoiceMap.get(id).getFileName());
            mVoiceMap.remove(id);
        }
    }

    /**
     * 音声名と、対応する音声ファイルを削除する。
     *
     * @param name
     *            音声の認識名
     */
    public void deleteVoiceName(String name) {
        if ((mVoiceMap == null) || (mVoiceNameMap == null)) {
            return;
        }

        // An unknown name leaves everything unchanged; a name registered but never loaded only
        // loses its name entry.
        Integer localId = mVoiceNameMap.get(name);
        if (localId == null) {
            return;
        }
        if (mVoiceMap.get(localId) != null) {
            mAppContext.deleteFile(mVoiceMap.get(localId).getFileName());
            mVoiceMap.remove(localId);
        }
        mVoiceNameMap.remove(name);
    }

    /**
     * Checks the cache entry only, not whether the file is still on disk.
     */
    public boolean existVoiceFile(int id) {
        if (mVoiceMap == null) {
            return false;
        }

        return mVoiceMap.containsKey(id);
    }

    /**
     * 音声名に対応する音声ファイルが存在するかを確認する
     *
     * @param name
     *            確認したい音声の認識名
     * @return 音声ファイルが存在すればtrue
     */
    public boolean existVoiceNameFile(String name) {
        if ((name == null) || (mVoiceMap == null) || (mVoiceNameMap == null)) {
            return false;
        }

        // A registered name whose voice id has not been loaded yet gives false.
        Integer id = mVoiceNameMap.get(name);
        if ((id == null) || !mVoiceMap.containsKey(id)) {
            return false;
        }
        return true;
    }

    /**
     * キャッシュの画像データを取得する。
     *
     * @param key
     *            画像IDのkey
     * @return Bitmapオブジェクト
     */
    public Bitmap getImageData(int key) {
        Bitmap bitmapData = null;
        // A missing key and a key mapped to null both return null.
        if ((mImageMap == null) || !mImageMap.containsKey(key)) {
            return null;
        }

        ImageData imageData = mImageMap.get(key);
        if (imageData == null) {
            return null;
        }
        // Decodes on every call, so each call yields a new Bitmap; decodeByteArray returns null if
        // the bytes cannot be decoded.
        bitmapData = BitmapFactory.decodeByteArray(imageData.getData(), 0,
                imageData.getData().length);
        return bitmapData;
    }

    /**
     * Collects registered names whose voice is not cached yet, which is what still needs loading;
     * it assumes both maps exist.
     */
    protected String[] getNotExistVoiceName() {
        List<String> nameList = new ArrayList<String>();
        for (String name : mVoiceNameMap.keySet()) {
            Integer id = mVoiceNameMap.get(name);
            if (!mVoiceMap.containsKey(id)) {
                nameList.add(name);
            }
        }
        return nameList.toArray(new String[0]);
    }

    /**
     * キャッシュの音声データを取得する
     *
     * @param id
     *            音声IDのkey
     * @return AssetFileDescriptor オブジェクト
     */
    public AssetFileDescriptor getVoiceData(int id) {
        // With a start id of 1000, id 999 is fetched from the listener and id 1000 is read from
        // the subclass's file.
        if (mStaticVoiceStartId > id) {
            if (mListener == null) {
                return null;
            }
            return mListener.openAsset(id);
        }

        AssetFileDescriptor assetData = null;
        ParcelFileDescriptor parcelData = null;
        // The subclass resolves the file; a null or missing file gives null.
        File currentFile = getVoiceFile(id);
        if ((currentFile == null) || !currentFile.exists()) {
            return null;
        }

        try {
            // The descriptor spans the whole file from offset 0 and holds an open file, which the
            // caller is responsible for closing.
            parcelData = ParcelFileDescriptor.open(currentFile,
                    ParcelFileDescriptor.MODE_READ_ONLY);
            assetData = new AssetFileDescriptor(parcelData, 0,
                    currentFile.length());
        } catch (FileNotFoundException e) {
            // A file that disappears between the exists check and the open is logged, and null is
            // returned.
            NTLogger.errorException(TAG, e);
        }
        return assetData;
    }

    protected abstract File getVoiceFile(int id);

    /**
     * 音声の認識名に対応する音声IDを取得する。
     *
     * @return 音声ID。取得できなければ-1
     */
    public int getVoiceNameId(String id) {
        // The parameter named id is the voice name, not a numeric id.
        if ((mVoiceNameMap == null) || (id == null)) {
            return -1;
        }

        Integer voiceId = mVoiceNameMap.get(id);
        if (voiceId == null) {
            return -1;
        }
        return voiceId;
    }

    /**
     * データローダ破棄時の後処理を行う
     */
    public void onDestroy() {
        // Nulling the maps is what makes later public calls take their null-guard paths.
        if (mVoiceMap != null) {
            mVoiceMap.clear();
            mVoiceMap = null;
        }

        if (mImageMap != null) {
            mImageMap.clear();
            mImageMap = null;
        }

        if (mVoiceNameMap != null) {
            mVoiceNameMap.clear();
            mVoiceNameMap = null;
        }
    }

    public abstract boolean preloadMediaData(NTNvGuidanceResult result, PreloadOptions property, int guidanceDirectoryId);

    /**
     * Passing null makes every id below mStaticVoiceStartId return null.
     */
    public void setNTMediaLoaderListener(AssetFileProvider listener) {
        mListener = listener;
    }
}
