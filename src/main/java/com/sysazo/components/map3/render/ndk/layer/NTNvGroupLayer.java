/*
 * Bundles several layers into one layer. Children are kept in the order they were added, and
 * drawing the group calls each child's draw in that order, so later layers paint over earlier ones
 * and each child's own visibility flag still applies.
 */
package com.sysazo.components.map3.render.ndk.layer;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 複数のレイヤを束ねてひとつにするレイヤ.
 */
public class NTNvGroupLayer extends NTNvLayer {

    /**
     * ArrayList.add always appends, so the same layer can be added twice and is then drawn twice.
     */
    private List<NTNvLayer> mLayers = new ArrayList<NTNvLayer>();

    /**
     * コンストラクタ.
     */
    public NTNvGroupLayer() {
        super();
    }

    /**
     * レイヤの追加.
     *
     * @param layer レイヤ
     * @return 追加できた場合true
     */
    public boolean add(NTNvLayer layer) {
        return mLayers.add(layer);
    }

    /**
     * レイヤの削除.
     *
     * @param layer レイヤ
     * @return 削除できた場合true （※登録されていない場合false）
     */
    public boolean remove(NTNvLayer layer) {
        return mLayers.remove(layer);
    }

    /**
     * レイヤの取得.
     *
     * @param index インデックス
     * @return レイヤ
     */
    public NTNvLayer get(int index) {
        return mLayers.get(index);
    }

    /**
     * レイヤのクリア.
     */
    public void clear() {
        mLayers.clear();
    }

    /**
     * レイヤ個別のドローメソッドをコール.
     */
    @Override
    public boolean onDraw(NTNvCanvas canvas, NTNvRenderer renderer) {
        // Child results are ignored, and the group returns true even when a child returns false.
        for (NTNvLayer layer : mLayers) {
            layer.draw(canvas, renderer);
        }
        return true;
    }
}
