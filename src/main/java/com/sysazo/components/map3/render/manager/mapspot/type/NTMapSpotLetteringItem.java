/*
 * Holds the lettering items of one image label, stores and returns the list reference as given,
 * and frees each item's GL styles on disposal.
 */
package com.sysazo.components.map3.render.manager.mapspot.type;

import com.sysazo.components.map3.render.lettering.LetteringItem;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * 画像付きラベルのデータ
 */
public class NTMapSpotLetteringItem {

    private List<LetteringItem> mLabelList;

    /**
     * 画像付きラベルのGL破棄処理。
     *
     * @param gl GL
     */
    public void dispose(GL11 gl) {
        // setLabelList must have been called first, since a null list makes this loop throw.
        for (LetteringItem item : mLabelList) {
            item.releaseStyles(gl);
        }
    }

    public List<LetteringItem> getLabelList() {
        return mLabelList;
    }

    public void setLabelList(final List<LetteringItem> labelList) {
        mLabelList = labelList;
    }

}
