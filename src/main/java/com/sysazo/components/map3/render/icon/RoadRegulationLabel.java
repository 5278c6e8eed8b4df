/*
 * Label for a road regulation, placed at the location taken from its regulation data. It starts
 * INVISIBLE, so LabelLayer shows it only on the map's current floor. It draws the same
 * density-scaled pin as the other regulation label, and a click is passed to the registered
 * OnRoadRegulationLabelClickListener along with this label.
 */
package com.sysazo.components.map3.render.icon;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.symbol.icon.PinIconFactory;
import com.sysazo.components.map3.render.manager.roadregulation.NTRoadRegulationData;

import javax.microedition.khronos.opengles.GL11;

/**
 * 交通規制を表示するアイコンレイヤーに追加するラベルのクラスです.<br>
 */
public class RoadRegulationLabel extends BaseLabel {

    private final NTRoadRegulationData regulationData;
    private OnRoadRegulationLabelClickListener listener;
    private final String regulationName;

    /**
     * コンストラクタ.<br>
     *
     * @param context 描画Viewのコンテキスト
     */
    public RoadRegulationLabel(Context context, String name, NTRoadRegulationData roadRegulationData) {
        super(context);
        this.regulationName = name;
        this.regulationData = roadRegulationData;
        // The data object supplies the position, so it must not be null; setLocation copies the
        // value, so later changes to the data do not move the label.
        setLocation(roadRegulationData.getLocation());
        // With INVISIBLE, LabelLayer keeps this label only when it is on the current floor.
        setVisibility(MapScaleUtils.Visibility.INVISIBLE);
    }

    /**
     * リスナーを設定する.
     *
     * @param listener リスナー
     */
    public void setListener(OnRoadRegulationLabelClickListener listener) {
        this.listener = listener;
    }

    @Override
    synchronized void releaseGl(GL11 gl) {
        super.releaseGl(gl);
    }

    @Override
    boolean draw(GL11 gl, RenderDataSource dataSource) {
        return super.draw(gl, dataSource);
    }

    @Override
    void onClick() {
        // With no listener set, a click is simply ignored.
        if (listener != null) {
            listener.onRoadRegulationLabelClick(this);
        }
    }

    @Override
    void reset() {
        super.reset();
    }

    @Override
    Bitmap createBitmap() {
        // The pin is sized for the display density; BaseLabel recycles this bitmap right after the
        // texture is built, so a fresh one is needed each call.
        float density = context.getResources().getDisplayMetrics().density;
        return PinIconFactory.createPin(density);
    }

    /**
     * ラベルの交通規制データを取得する.<br>
     *
     * @return ラベルの交通規制データ
     * @hide
     */
    public NTRoadRegulationData getRegulationData() {
        return regulationData;
    }

    /**
     * 交通規制レイヤーのクリックを受け取るリスナー.<br>
     */
    public interface OnRoadRegulationLabelClickListener {
        /**
         * 交通規制をクリックしたときの処理.<br>
         *
         * @param label クリックされた交通規制ラベル
         */
        void onRoadRegulationLabelClick(RoadRegulationLabel label);
    }
}
