/*
 * Supplies offline palette main info by opening a plain file accessor on the palette folder of the
 * map data path and parsing one fixed palette file. Each load opens and closes the accessor, so
 * nothing is held between calls. Unlike the archive helper, only the key's language is checked.
 * Requests rejected by language, or whose data fails to parse, go into a bounded list that
 * isUnavailableMainParam consults.
 */
package com.sysazo.components.map3.options.access.loader.offline.palette.storage;

import android.content.Context;
import android.text.TextUtils;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.common.fileaccessor.NTFileReader;
import com.sysazo.components.common.fileaccessor.NTStdioAccessor;
import com.sysazo.components.common.internal.util.NTLogger;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.offline.palette.INTOfflinePaletteLoaderHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * オフライン用パレットデータを供給するクラス.<br>
 * ストレージからデータを読み込みます.<br>
 *
 */
public class NTOfflineStoragePaletteLoaderHelper implements INTOfflinePaletteLoaderHelper {

    /** パレットのフォルダ. */
    private static final String PALETTE_PATH = "map/palette";
    /** パレットのファイル名. */
    private static final String PALETTE_FILE = "2.rms";

    /**
     * Upper bound on remembered unavailable requests. Past 1000 entries, the oldest are removed
     * first.
     */
    private static final int MAX_UNAVAILABLE_PARAM_SIZE = 1000;
    /**
     * Kept in insertion order, so index 0 is the oldest. Adding the same param twice stores it
     * twice.
     */
    private final List<NTPaletteMainRequestParam> mUnavailableMainParamList;
    private final String mMapDataPath;
    private Context mContext;

    public NTOfflineStoragePaletteLoaderHelper(Context context, String mapDataPath) {
        mContext = context;
        mMapDataPath = mapDataPath;
        mUnavailableMainParamList = new ArrayList<>();
    }

    private synchronized boolean addAllUnavailableMainParamList(List<NTPaletteMainRequestParam> params) {
        boolean result = mUnavailableMainParamList.addAll(params);
        reductionUnavailableParamList();
        return result;
    }

    private synchronized boolean addUnavailableMainParam(NTPaletteMainRequestParam param) {
        boolean result = mUnavailableMainParamList.add(param);
        reductionUnavailableParamList();
        return result;
    }

    /**
     * Runs only under the lock of the synchronized add methods. Removal from index 0 evicts oldest
     * first: the 1001st add removes the first entry.
     */
    private void reductionUnavailableParamList() {
        while (mUnavailableMainParamList.size() > MAX_UNAVAILABLE_PARAM_SIZE) {
            mUnavailableMainParamList.remove(0);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isUnavailableMainParam(NTPaletteMainRequestParam param) {
        return mUnavailableMainParamList.contains(param);
    }

    @Override
    public NTPaletteMainInfo loadMainInfoMap(NTPaletteKey paletteKey, NTPaletteMainRequestParam param) {
        // ja以外はマップが存在しない
        if (!TextUtils.equals(paletteKey.getLang(), Locale.JAPANESE.getLanguage())) {
            // Non-Japanese keys have no palette map here. Recording the param lets callers avoid
            // asking again.
            addUnavailableMainParam(param);
            return null;
        }
        final NTFileAccessor fileAccessor;
        try {
            fileAccessor = new NTStdioAccessor(mMapDataPath, PALETTE_PATH);
        } catch (IOException e) {
            NTLogger.errorException(getClass().getName().toString(), e);
            // An open failure is logged, then rethrown wrapped in a RuntimeException instead of
            // returning null.
            throw new RuntimeException(e);
        }
        // ローダーの読み込み
        final NTFileReader pla = fileAccessor.openReader(PALETTE_FILE);
        final byte[] bytes = pla.readAll();
        pla.close();
        fileAccessor.close();
        final NTPaletteMainInfo mainInfo = NTPaletteMainInfo.create(bytes);
        // Unparseable data also marks the request unavailable, and null is still returned.
        if (mainInfo == null) {
            addUnavailableMainParam(param);
        }
        return mainInfo;
    }

}
