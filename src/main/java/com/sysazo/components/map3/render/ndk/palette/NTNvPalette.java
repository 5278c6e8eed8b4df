/*
 * Builds a palette backed by a native object from raw buffers, from loose files on disk, or from a
 * ZIP archive held in a stream, a byte array or the saved file. Archive entries are sorted into
 * the palette binary, density-variant symbol and mark sprite sheets, and textures, and the sprite
 * sheet nearest the display density is chosen. loadFromBuffer then hands the binary to native code
 * and wraps each sheet in an NTNvConcatImage whose grid counts come from native icons. Saving,
 * deleting and loading the stored file share one static lock, getters forward to native calls with
 * the handle, and destroy releases native and bitmap resources.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.sysazo.components.common.internal.util.BufferPool;
import com.sysazo.components.map3.common.MapFileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class NTNvPalette {

    static {
        // Both libraries load when the class is initialised, before any native method here can
        // run.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    /**
     * Static, so saving, deleting and directory loading are serialised across all instances and
     * threads; loadFromStream and loadFromZipData take no lock.
     */
    private static final Object mPaletteLock = new Object();

    private static final String SUB_DIRECTORY = "palette";

    /**
     * Archive entries under this prefix are textures, keyed in the map by the name that follows
     * it.
     */
    private static final String PALETTE_TEXTURE = "TEXTURE/"; //テクスチャディレクトリ

    /**
     * File name of the stored archive inside the palette directory.
     */
    private static final String PALETTE_NAME = "palette";
    /**
     * The palette binary entry must match exactly, while ICON_T and MARK_T also match by prefix
     * their density variants that carry a dotted suffix.
     */
    private static final String PALETTE_BIN = "PALETTE_T";
    private static final String PALETTE_ICON = "ICON_T";
    private static final String PALETTE_MARK = "MARK_T";

    /**
     * Handle of the native palette, set to 0 by destroy; every getter passes it to native code.
     */
    private long mInstance = 0;
    private NTNvConcatImage mSymbolImage = null;
    private NTNvConcatImage mMarkImage = null;

    /**
     * テクスチャマップ.
     */
    private Map<String, Bitmap> mTextureMap = null;

    /**
     * コンストラクタ.
     */
    private NTNvPalette() {
        mInstance = ndkCreate();
    }

    /**
     * 指定されたファイルパスからパレットを構築する.
     *
     * @return パレットオブジェクト
     */
    public static NTNvPalette LoadFromFile(float density, String filePath, String markerPath, String matPath, String texturePath) {
        // Each path is read whole, and a null path or unreadable file gives null so that part is
        // skipped. The second path's bytes go in loadFromBuffer's symbol-image position and the
        // third's in its mark-image position.
        byte[] buffer = readFile(filePath);
        byte[] markerBuffer = readFile(markerPath);
        byte[] matBuffer = readFile(matPath);
        Map<String, Bitmap> textureMap = createTextureMap(texturePath);

        return loadFromBuffer(density, buffer, markerBuffer, matBuffer, textureMap);
    }

    private static Bitmap createBitmap(final byte[] buffer) {
        if (buffer == null) {
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opt);
    }

    /**
     * Decodes each file in the directory as a bitmap keyed by file name and leaves out files that
     * fail to decode; a null path or unlistable directory gives null rather than an empty map.
     */
    private static Map<String, Bitmap> createTextureMap(String texturePath) {
        if (texturePath == null) {
            return null;
        }
        File textureDirectory = new File(texturePath);
        File[] files = textureDirectory.listFiles();
        if (files == null) {
            return null;
        }
        Map<String, Bitmap> textureMap = new HashMap<String, Bitmap>();
        Bitmap tmpBitmap = null;
        for (File file : files) {
            tmpBitmap = createBitmap(readFile(file));
            if (tmpBitmap != null) {
                textureMap.put(file.getName(), tmpBitmap);
            }
        }
        return textureMap;
    }

    /**
     * パレットファイルを削除する.
     *
     * @param context コンテキスト
     */
    public static void deletePalette(Context context) {
        // Holding the lock keeps the clear from overlapping a save or a directory load.
        synchronized (mPaletteLock) {
            MapFileUtils.clearMapDirectory(context, SUB_DIRECTORY);
        }
    }

    /**
     * 指定されたバッファからパレットを構築する.
     *
     * @param palette パレットデータ
     * @param symbolImage シンボル画像データ
     * @param markerImage マーク画像データ
     * @return パレットオブジェクト
     */
    public static NTNvPalette loadFromBuffer(float density, byte[] palette,
            byte[] symbolImage, byte[] markerImage, Map<String, Bitmap> textureMap) {
        NTNvPalette nvPalette = new NTNvPalette();
        // On a false result the half-built object is destroyed, so callers get null instead of an
        // instance with a dead handle.
        boolean ret = nvPalette.ndkLoadFromBuffer(nvPalette.mInstance, density, palette);
        if (!ret) {
            nvPalette.destroy();
            return null;
        }
        if (symbolImage != null) {
            // The NTNvPLIcon wraps a native icon taken from this palette and supplies the grid's
            // column and row counts; a null image array means no sprite sheet of that kind.
            nvPalette.mSymbolImage = new NTNvConcatImage(symbolImage, new NTNvPLIcon(nvPalette.ndkGetSymbolIcon(nvPalette.mInstance)));
        }
        if (markerImage != null) {
            nvPalette.mMarkImage = new NTNvConcatImage(markerImage, new NTNvPLIcon(nvPalette.ndkGetMarkIcon(nvPalette.mInstance)));
        }
        // Cell sizes are sent back to native code only when both sheets exist; with either absent,
        // nothing is sent.
        if (nvPalette.mSymbolImage != null && nvPalette.mMarkImage != null) {
            nvPalette.ndkModifyIconSize(nvPalette.mInstance, nvPalette.mSymbolImage.getOneWidth(), nvPalette.mSymbolImage.getOneHeight(), nvPalette.mMarkImage.getOneWidth(), nvPalette.mMarkImage.getOneHeight());
        }
        // The texture map is kept as the same object, and destroy later recycles its bitmaps.
        nvPalette.mTextureMap = textureMap;

        return nvPalette;
    }

    /**
     * 指定されたディレクトリからパレットを構築する.
     *
     * @param context 生成に使用するコンテキスト
     * @return パレットオブジェクト
     */
    public static NTNvPalette loadFromDirectory(Context context) {
        return loadFromDirectory(context, null);
    }

    /**
     * 指定されたディレクトリからパレットを構築する.
     *
     * @param context コンテキスト
     * @param directory パレットを構造したディレクトリパス
     * @return パレットオブジェクト
     */
    public static NTNvPalette loadFromDirectory(Context context, String directory) {
        return loadFromDirectory(context, directory, true);
    }

    /**
     * 指定されたディレクトリからパレットを構築する.
     *
     * @param context コンテキスト
     * @param directory パレットを構造したディレクトリパス
     * @param isImageRead 画像データを読み込むか
     * @return パレットオブジェクト
     */
    public static NTNvPalette loadFromDirectory(Context context, String directory, boolean isImageRead) {
        synchronized (mPaletteLock) {
            InputStream inputStream = null;
            try {
                String directoryPath = SUB_DIRECTORY;
                // A null or empty directory reads the archive from the palette root; otherwise it
                // reads from that subdirectory of it.
                if (!TextUtils.isEmpty(directory)) {
                    directoryPath = directoryPath + File.separator + directory;
                }
                File paletteDir = MapFileUtils.getMapDirectory(context, directoryPath);
                inputStream = new FileInputStream(new File(paletteDir, PALETTE_NAME));
                // The display density selects the sprite sheet variant. A missing archive returns
                // null, and the stream is closed in finally.
                return loadFromStream(context.getResources().getDisplayMetrics().density, inputStream, isImageRead);
            } catch (FileNotFoundException e) {
                return null;
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 指定されたストリームからパレットを構築する.
     *
     * @param stream 指定されたストリーム
     * @return パレットオブジェクト
     */
    public static NTNvPalette loadFromStream(final float density, final InputStream stream) {
        return loadFromStream(density, stream, true);
    }

    /**
     * 指定されたストリームからパレットを構築する.
     *
     * @param stream 指定されたストリーム
     * @param isImageRead 画像データを読み込むか
     * @return パレットオブジェクト
     */
    public static NTNvPalette loadFromStream(final float density, final InputStream stream, final boolean isImageRead) {
        byte[] buffer = null;
        byte[] symbolImage = null;
        byte[] markerImage = null;
        Map<String, Bitmap> textureMap = new HashMap<String, Bitmap>();

        try {
            ZipInputStream zipStream = new ZipInputStream(stream);
            ZipEntry entry = null;
            byte[] iconBuffer = null;
            // TreeMaps keep the density keys ascending, which searchEntry relies on to find the
            // keys on either side of the target density.
            Map<Float, byte[]> symbolMap = new TreeMap<Float, byte[]>();
            Map<Float, byte[]> markerMap = new TreeMap<Float, byte[]>();
            while ((entry = zipStream.getNextEntry()) != null) {
                final String entryName = entry.getName();
                if (entryName.equals(PALETTE_BIN)) {
                    // The entry size from the ZIP header is cast to int for the read.
                    buffer = BufferPool.readAll(zipStream, (int)entry.getSize());
                } else if (isImageRead && entryName.startsWith(PALETTE_ICON)) {
                    if (entryName.equals(PALETTE_ICON)) {
                        iconBuffer = BufferPool.readAll(zipStream, (int)entry.getSize());
                        symbolMap.put(1.0f, iconBuffer);
                    } else {
                        // The segment after the first dot is read as a percentage, so a suffix of
                        // 150 gives ratio 1.5. A name with no dot or a non-numeric segment throws,
                        // and the catch below turns the whole load into null.
                        float ratio = Float.valueOf(entryName.split("\\.")[1]) / 100f;
                        iconBuffer = BufferPool.readAll(zipStream, (int)entry.getSize());
                        symbolMap.put(ratio, iconBuffer);
                    }
                } else if (isImageRead && entryName.startsWith(PALETTE_MARK)) {
                    if (entryName.equals(PALETTE_MARK)) {
                        iconBuffer = BufferPool.readAll(zipStream, (int)entry.getSize());
                        markerMap.put(1.0f, iconBuffer);
                    } else {
                        float ratio = Float.valueOf(entryName.split("\\.")[1]) / 100f;
                        iconBuffer = BufferPool.readAll(zipStream, (int)entry.getSize());
                        markerMap.put(ratio, iconBuffer);
                    }
                } else if (isImageRead && entryName.startsWith(PALETTE_TEXTURE)) {
                    byte[] textureBuffer = BufferPool.readAll(zipStream, (int)entry.getSize());
                    Bitmap texture = createBitmap(textureBuffer);
                    if (texture != null) {
                        // Only bitmaps that decode are kept, and the key drops the prefix, so
                        // TEXTURE/a.png is stored as a.png.
                        textureMap.put(entryName.substring(PALETTE_TEXTURE.length()), texture);
                    }
                }
                // Closing each entry moves the stream past any unread data, including entries that
                // matched no name.
                zipStream.closeEntry();
            }
            zipStream.close();
            // 解像度合わせ
            if (symbolMap.size() == 1) {
                symbolImage = symbolMap.get(1f);
            } else {
                symbolImage = symbolMap.get(density);
                if (symbolImage == null) {
                    // For keys 1.0, 1.5 and 2.0 and density 1.7, the exact lookup finds nothing,
                    // so searchEntry returns the 1.5 sheet.
                    symbolImage = searchEntry(density, symbolMap.entrySet());
                }
            }
            if (markerMap.size() == 1) {
                markerImage = markerMap.get(1f);
            } else {
                markerImage = markerMap.get(density);
                if (markerImage == null) {
                    markerImage = searchEntry(density, markerMap.entrySet());
                }
            }
        } catch (Exception e) {
            // Any failure while reading the archive or parsing a name returns null before a native
            // object is created.
            return null;
        }

        // Absent symbol or mark data arrives as null, and loadFromBuffer skips that image.
        return loadFromBuffer(density, buffer, symbolImage, markerImage, textureMap);
    }

    /**
     * 指定されたzipデータからパレットを構築する.
     *
     * @param zipImageData zip圧縮されたデータ
     * @return パレットオブジェクト
     */
    public static NTNvPalette loadFromZipData(float density, byte[] zipImageData) {
        return loadFromZipData(density, zipImageData, true);
    }

    /**
     * 指定されたzipデータからパレットを構築する.
     *
     * @param zipImageData zip圧縮されたデータ
     * @param isImageRead 画像データを読み込むか
     * @return パレットオブジェクト
     */
    public static NTNvPalette loadFromZipData(float density, byte[] zipImageData, boolean isImageRead) {
        InputStream inputStream = null;
        try {
            // An exception escaping loadFromStream, such as one from a null array, also ends in
            // null.
            inputStream = new ByteArrayInputStream(zipImageData);
            return loadFromStream(density, inputStream, isImageRead);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private static byte[] readFile(File file) {
        if (file == null) {
            return null;
        }
        // The array is sized from File.length at call time and filled by one read call; any
        // exception gives null.
        long length = file.length();
        byte[] bytes = new byte[(int)length];
        try {
            FileInputStream fis = new FileInputStream(file);
            fis.read(bytes);
            fis.close();
        } catch (Exception e) {
            return null;
        }
        return bytes;
    }

    private static byte[] readFile(String filePath) {
        if (filePath == null) {
            return null;
        }
        return readFile(new File(filePath));
    }

    /**
     * 指定されたパレットデータを保存する.
     *
     * @param context コンテキスト
     * @param directory 指定サブディレクトリ
     * @param paletteData 保存するパレットデータ
     */
    public static boolean savePalette(Context context, String directory, byte[] paletteData) {
        synchronized (mPaletteLock) {
            try {
                // Gzip input is inflated first and other data is stored unchanged, so the saved
                // file holds what loadFromDirectory later opens as a ZIP.
                byte[] zipData = toZip(paletteData);
                String directoryPath = SUB_DIRECTORY;
                if (!TextUtils.isEmpty(directory)) {
                    directoryPath = directoryPath + File.separator + directory;
                }
                File paletteDir = MapFileUtils.getMapDirectory(context, directoryPath);
                // mkdirs creates the root and any subdirectory; if the open below then fails, the
                // catch returns false.
                if (!paletteDir.exists()) {
                    paletteDir.mkdirs();
                }
                // Any exception, including a null result from toZip reaching zipData.length,
                // returns false.
                FileOutputStream fos = new FileOutputStream(new File(paletteDir, PALETTE_NAME));
                fos.write(zipData, 0, zipData.length);
                fos.close();
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * 指定されたパレットデータを保存する.
     *
     * @param context コンテキスト
     * @param paletteData 保存するパレットデータ
     */
    public static boolean savePalette(Context context, byte[] paletteData) {
        return savePalette(context, null, paletteData);
    }

    /**
     * Finds the value whose key is nearest density among ascending keys. The loop stops at the
     * first key not below density; if a smaller key was seen, the closer of the two wins and a tie
     * goes to the larger key. With no key at or above density the largest key wins, and an empty
     * set gives null.
     */
    private static byte[] searchEntry(float density, Set<Map.Entry<Float, byte[]>> entrySet) {
        byte[] searchedData = null;

        Map.Entry<Float, byte[]> min = null;
        Map.Entry<Float, byte[]> max = null;
        for (Map.Entry<Float, byte[]> entry : entrySet) {
            float key = entry.getKey();
            // max always holds the entry being examined, so in the else branch it is the first key
            // at or above density.
            max = entry;
            if (density > key) {
                min = entry;
            } else {
                if (min != null) {
                    float minD = density - min.getKey();
                    float maxD = key - density;
                    // For density 1.7 between 1.5 and 2.0, minD 0.2 is below maxD 0.3, so the 1.5
                    // value is returned; density 1.75 gives equal distances and returns the 2.0
                    // value.
                    searchedData = minD < maxD ? min.getValue() : max.getValue();
                } else {
                    searchedData = max.getValue();
                }
                return searchedData;
            }
        }

        if (searchedData == null) {
            if (min != null) {
                searchedData = min.getValue();
            }
        }

        return searchedData;
    }

    private static byte[] toZip(byte[] src) {
        // Reads the first two bytes as a little-endian 16-bit value to compare with GZIP_MAGIC; on
        // no match the same array is returned.
        int header = src[0] & 0xff | src[1] << 8 & 0xff00;
        if (GZIPInputStream.GZIP_MAGIC != header) { // not gzip
            return src;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPInputStream in;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(src));
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1; an IOException while inflating returns
            // null.
            while ((len = in.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
            in.close();
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * ネイティブオブジェクトを生成する.
     *
     * @return ネイティブオブジェクト
     */
    private native long ndkCreate();

    /**
     * ネイティブオブジェクトを削除する.
     *
     * @param instance ネイティブオブジェクト
     * @return 正否
     */
    private native boolean ndkDestroy(long instance);

    /**
     * NvPaletteの指定位置のレイアの透過値を更新する.
     * 
     * @param instance nvpalette
     * @param layer 指定位置
     * @param alpha 透過値
     * @return 正否
     */
    private native boolean ndkUpdateLayer(long instance, int layer, float alpha);

    /**
     * NvPaletteからStringAnnotationPaintを取得する.
     * 
     * @param instance ネイティブオブジェクト
     * @param iIndex インデックス
     * @return パレットペイント
     */
    private native long ndkGetAnnotationPaint(long instance, long iIndex);

    /**
     * NvPaletteからIconPaintを取得する.
     * 
     * @param instance ネイティブオブジェクト
     * @param iIndex インデックス
     * @return パレットペイント
     */
    private native long ndkGetIconPaint(long instance, long iIndex);

    /**
     * NvPaletteからnvpalette layerを取得する.
     * 
     * @param instance ネイティブオブジェクト
     * @return nvpalette layer
     */
    private native int ndkGetLayer(long instance);

    /**
     * NvPaletteからMarkIconを取得する.
     * 
     * @param instance ネイティブオブジェクト
     * @return パレットアイコン
     */
    private native long ndkGetMarkIcon(long instance);

    /**
     * NvPaletteからMarkPaintを取得する.
     * 
     * @param instance ネイティブオブジェクト
     * @param iIndex インデックス
     * @return パレットペイント
     */
    private native long ndkGetMarkPaint(long instance, long iIndex);

    /**
     * NvPaletteからMatPaintを取得する.
     * 
     * @param instance ネイティブオブジェクト
     * @param iIndex インデックス
     * @return パレットペイント
     */
    private native long ndkGetMatPaint(long instance, long iIndex);

    /**
     * NvPaletteからnvpalette modeを取得する.
     * 
     * @param instance ネイティブオブジェクト
     * @return nvpalette mode
     */
    private native int ndkGetMode(long instance);

    /**
     * NvPaletteからシリアルNoを取得する.
     * 
     * @param instance ネイティブオブジェクト
     * @return シリアルNo
     */
    private native int ndkGetSerialNo(long instance);

    /**
     * NvPaletteからSymbolIconを取得する.
     * 
     * @param instance ネイティブオブジェクト
     * @return パレットアイコン
     */
    private native long ndkGetSymbolIcon(long instance);

    /**
     * 指定されたバッファからパレットをロードする.
     *
     * @param instance ネイティブオブジェクト
     * @param buffer バイナリバッファ
     * @return 正否
     */
    private native boolean ndkLoadFromBuffer(long instance, float density, byte[] buffer);

    /**
     * NvPaletteのアイコンサイズを変更する.
     *
     * @param instance ネイティブオブジェクト
     * @param iSymbolIconW シンボルアイコンW
     * @param iSymbolIconH シンボルアイコンH
     * @param iMarkerIconW マーカーアイコンW
     * @param iMarkerIconH マーカーアイコンH
     * @return 正否
     */
    private native boolean ndkModifyIconSize(long instance, int iSymbolIconW, int iSymbolIconH, int iMarkerIconW, int iMarkerIconH);

    /**
     * NvPaletteのmodeを設定する.
     * 
     * @param instance ネイティブオブジェクト
     * @param iMode モード
     * @return 正否
     */
    private native boolean ndkSetMode(long instance, int iMode);

    /**
     * 破棄する.
     */
    public void destroy() {
        // The native object is destroyed first and the handle zeroed, so later getters pass 0.
        ndkDestroy(mInstance);
        mInstance = 0;
        if (mSymbolImage != null) {
            mSymbolImage.destroy();
        }
        mSymbolImage = null;
        if (mMarkImage != null) {
            mMarkImage.destroy();
        }
        mMarkImage = null;
        if (mTextureMap != null) {
            // Each texture bitmap is recycled, including ones a caller reached through
            // getTextureMap, and then the map is cleared.
            for (String key : mTextureMap.keySet()) {
                Bitmap b = mTextureMap.get(key);
                if (b != null) {
                    b.recycle();
                }
            }
            mTextureMap.clear();
        }
        mTextureMap = null;
    }

    /**
     * 注記ペイントを取得する.
     *
     * @return 注記ペイント
     */
    public NTNvPaletteAnnotationPaint getAnnotationPaint(final long iIndex) {
        // Each call wraps a new paint object around the native pointer returned for the index.
        return new NTNvPaletteAnnotationPaint(ndkGetAnnotationPaint(mInstance, iIndex));
    }

    /**
     * 注記ペイントを取得する.
     *
     * @return 注記ペイント
     */
    public NTNvPaletteAnnotationPaint getAnnotationPaint(final long iIndex, final float textSize, final Typeface typeFace) {
        return new NTNvPaletteAnnotationPaint(ndkGetAnnotationPaint(mInstance, iIndex), textSize, typeFace);
    }

    /**
     * アイコンペイントを取得する.
     *
     * @return アイコンペイント
     */
    public NTNvPaletteIconPaint getIconPaint(final long iIndex) {
        return new NTNvPaletteIconPaint(ndkGetIconPaint(mInstance, iIndex));
    }

    /**
     * レイヤを取得する.
     *
     * @return レイヤ
     */
    public int getLayer() {
        return ndkGetLayer(mInstance);
    }

    /**
     * NTNvConcatImageオブジェクトを取得する.
     *
     * @return NTNvConcatImageオブジェクト
     */
    public NTNvConcatImage getMarkImage() {
        return mMarkImage;
    }

    /**
     * マークペイントを取得する.
     *
     * @return マークペイント
     */
    public NTNvPaletteMarkPaint getMarkPaint(final long iIndex) {
        return new NTNvPaletteMarkPaint(ndkGetMarkPaint(mInstance, iIndex));
    }

    /**
     * マットペイントを取得する.
     *
     * @return マットペイント
     */
    public NTNvPaletteMatPaint getMatPaint(final long iIndex) {
        return new NTNvPaletteMatPaint(ndkGetMatPaint(mInstance, iIndex));
    }

    /**
     * モードを取得する.
     *
     * @return モード
     */
    public int getMode() {
        return ndkGetMode(mInstance);
    }

    /**
     * 内部ネイティブオブジェクトを取得する.
     *
     * @return ネイティブオブジェクト
     */
    public long getNative() {
        return mInstance;
    }

    /**
     * シリアルNoを取得する.
     * 
     * @return パレットシリアルNo
     */
    public String getSerial() {
        // The native serial number is returned as its decimal string.
        return Integer.toString(ndkGetSerialNo(mInstance));
    }

    /**
     * NTNvConcatImageオブジェクトを取得する.
     *
     * @return NTNvConcatImageオブジェクト
     */
    public NTNvConcatImage getSymbolImage() {
        return mSymbolImage;
    }

    /**
     * テクスチャマップを取得する.
     *
     * @return テクスチャマップ
     */
    public Map<String, Bitmap> getTextureMap() {
        return mTextureMap;
    }

    /**
     * モードを設定する.
     */
    public void setMode(final int iNewMode) {
        // The native call's boolean result is dropped here.
        ndkSetMode(mInstance, iNewMode);
    }

    /**
     * NvPaletteの指定位置のレイアの透過値を更新する.
     * 
     * @param nIndex 指定位置
     * @param alpha 透過値
     * @return 正否
     */
    public boolean updateLayer(final int nIndex, final float alpha) {
        // Returns the native call's success flag unchanged.
        return ndkUpdateLayer(mInstance, nIndex, alpha);
    }
}
