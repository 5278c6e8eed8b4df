/*
 * Supplies offline palette main info by opening a zip archive at a fixed palette folder under the
 * given path and parsing one fixed palette file from it. Each load opens the archive and closes it
 * again, so no handle is held between calls. Requests rejected by key, or whose data fails to
 * parse, are remembered in a bounded list. Callers check that list through isUnavailableMainParam
 * to skip repeat requests.
 */
package com.sysazo.components.map3.options.access.loader.offline.palette.archive;

import android.content.Context;
import android.text.TextUtils;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.common.fileaccessor.NTFileReader;
import com.sysazo.components.common.fileaccessor.NTPlainZipAccessor;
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
 * アーカイブファイルからデータを読み込みます.<br>
 */
public class NTOfflineArchivePaletteLoaderHelper implements INTOfflinePaletteLoaderHelper {

    /** パレットのフォルダ. */
    private static final String PALETTE_ROOT_DIR = "map/palette";

    /**
     * Cap on remembered unavailable requests. Once the list grows past 1000 entries, the oldest
     * are dropped first.
     */
    private static final int MAX_UNAVAILABLE_PARAM_SIZE = 1000;
    /**
     * Kept in insertion order, so index 0 is the oldest entry. Duplicates are not filtered, so the
     * same param can appear more than once.
     */
    private final List<NTPaletteMainRequestParam> mUnavailableMainParamList;
    private final String mArchivePath;
    private Context mContext;

    public NTOfflineArchivePaletteLoaderHelper(Context context, String archivePath) {
        mContext = context;
        mArchivePath = archivePath;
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
     * Called only from the synchronized add methods, whose lock it relies on. Example: with 1000
     * entries, one more add gives 1001, and the first entry is removed.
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
        if (!TextUtils.equals(paletteKey.getLang(), Locale.JAPANESE.getLanguage()) || !TextUtils.equals(paletteKey.getName(), "")) {
            // Only Japanese keys with an empty name have data in the archive. Any other key is
            // recorded so that callers can skip repeat requests for it.
            addUnavailableMainParam(param);
            return null;
        }
        final NTFileAccessor fileAccessor;
        try {
            fileAccessor = new NTPlainZipAccessor(mArchivePath, PALETTE_ROOT_DIR);
        } catch (IOException e) {
            NTLogger.errorException(getClass().getName().toString(), e);
            // A failure to open the archive is logged and rethrown unchecked, so callers get a
            // RuntimeException rather than null.
            throw new RuntimeException(e);
        }
        // ローダーの読み込み
        NTFileReader pla = fileAccessor.openReader("2.rms");
        byte[] bytes = pla.readAll();
        pla.close();
        fileAccessor.close();
        NTPaletteMainInfo mainInfo = NTPaletteMainInfo.create(bytes);
        // A null parse result also marks the request unavailable, and the null is still returned
        // to the caller.
        if (mainInfo == null) {
            addUnavailableMainParam(param);
        }
        return mainInfo;
    }
}
