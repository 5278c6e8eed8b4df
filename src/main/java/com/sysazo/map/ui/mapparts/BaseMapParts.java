/*
 * Abstract frame that holds the map context, an inflater and the current parts layout. The
 * constructor inflates the NONE layout, so partsLayout is set before a subclass runs. Subclasses
 * swap layouts in applyMapPartsType. refresh and setMapPartsType re-apply a type without forcing a
 * rebuild.
 */
package com.sysazo.map.ui.mapparts;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sysazo.map.MapContext;
import com.sysazo.map.controller.MapPartsController.MapLayout;
import com.sysazo.map.ui.mapparts.layout.map.parts.MapPartsLayout;

/**
 * 地図部品クラス
 *
 */
public abstract class BaseMapParts extends FrameLayout {

    /**
     * The map context passed to the constructor, kept for the inflater and for subclasses.
     */
    protected MapContext mapController;

    protected LayoutInflater layoutInflater;

    /**
     * レイアウト
     */
    protected MapPartsLayout partsLayout = null;

    public BaseMapParts(MapContext context) {
        super(context);
        mapController = context;
        layoutInflater = LayoutInflater.from(mapController);
        // Inflated with a null parent, so it is not attached here; a subclass decides when to add
        // it.
        partsLayout = (MapPartsLayout) layoutInflater.inflate(
                MapLayout.NONE.layoutResId,
                null
        );
    }

    public void refresh() {
        // Goes through setMapPartsType, so forceUpdate is false and a subclass may skip the
        // rebuild when the type is unchanged.
        setMapPartsType(partsLayout.getMapPartsType());
    }

    /**
     * 地図部品のタイプを選択する
     */
    public void setMapPartsType(MapLayout layout) {
        applyMapPartsType(layout, false);
    }

    /**
     * 地図部品の種類を切り替える。
     * 同じタイプが選択された場合に各部品のオブジェクトを再生成するかどうかを指定する必要がある。
     *
     * @param layout 地図部品のタイプ
     * @param forceUpdate 地図部品のタイプが同じ場合に各部品のオブジェクトを再生成する場合はtrue
     */
    public abstract void applyMapPartsType(MapLayout layout, boolean forceUpdate);

    /**
     * デフォルトの地図部品の種類を取得する
     *
     * @return デフォルトの地図部品の種類
     */
    public abstract MapLayout getDefaultMapPartsType();

    /**
     * マップ部品レイアウトタイプを取得する
     *
     * @return 選択されているレイアウトタイプ
     */
    public MapLayout getMapPartsType() {
        // Without a layout the type is reported as NONE.
        if (partsLayout == null) {
            return MapLayout.NONE;
        } else {
            return partsLayout.getMapPartsType();
        }
    }
}
