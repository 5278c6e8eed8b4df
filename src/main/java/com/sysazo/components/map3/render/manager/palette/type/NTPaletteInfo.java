/*
 * Holds a native palette together with the name it was created under; destroy releases the palette
 * and nulls the reference, so a second call does nothing and getPalette then returns null.
 */
package com.sysazo.components.map3.render.manager.palette.type;

import android.text.TextUtils;

import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;

/**
 * NVPaletteインスタンスと、インスタンス生成時のPalettePName(Name)を扱う構造体.
 *
 */
public class NTPaletteInfo {

    private NTNvPalette mPalette;
    private String mPaletteName;

    public NTPaletteInfo(String paletteName, NTNvPalette palette) {
        // A null or empty name is stored as an empty string, so getPaletteName never returns null.
        mPaletteName = TextUtils.isEmpty(paletteName) ? "" : paletteName;
        mPalette = palette;
    }

    public void destroy() {
        if (mPalette != null) {
            mPalette.destroy();
            mPalette = null;
        }
    }

    /**
     * Palette取得.
     *
     * @return
     */
    public NTNvPalette getPalette() {
        return mPalette;
    }

    /**
     * PalettePName取得.
     *
     * @return
     */
    public String getPaletteName() {
        return mPaletteName;
    }

}
