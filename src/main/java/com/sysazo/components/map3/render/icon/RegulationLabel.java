/*
 * Label for a defined traffic regulation. It is placed at the location it is given, and it starts
 * INVISIBLE, so LabelLayer shows it only on the map's current floor. Its image is a pin icon
 * scaled to the display density, and a click is passed to the registered
 * OnRegulationLabelClickListener along with this label.
 */
package com.sysazo.components.map3.render.icon;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.symbol.icon.PinIconFactory;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationData;

import javax.microedition.khronos.opengles.GL11;

/**
 * 交通規制を表示するアイコンレイヤーに追加するラベルのクラスです.<br>
 */
public class RegulationLabel extends BaseLabel {

    private final NTDefinedRegulationData regulationData;
    private OnRegulationLabelClickListener listener;
    private final String regulationName;

    /**
     * コンストラクタ.<br>
     *
     * @param context 描画Viewのコンテキスト
     */
    public RegulationLabel(Context context, String name, NTGeoLocation location, NTDefinedRegulationData regulationData) {
        super(context);
        this.regulationName = name;
        this.regulationData = regulationData;
        // setLocation copies the location into the label and notifies; no listener is set yet, so
        // no redraw is asked for here.
        setLocation(location);
        // With INVISIBLE, LabelLayer keeps this label only when it is on the current floor.
        setVisibility(MapScaleUtils.Visibility.INVISIBLE);
    }

    /**
     * リスナーを設定する.
     *
     * @param listener リスナー
     */
    public void setListener(OnRegulationLabelClickListener listener) {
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
            listener.onClickRegulationLabel(this);
        }
    }

    @Override
    void reset() {
        super.reset();
    }

    @Override
    Bitmap createBitmap() {
        // The pin size follows the display density, so the icon keeps the same physical size;
        // BaseLabel recycles this bitmap once the texture is made.
        float density = context.getResources().getDisplayMetrics().density;
        return PinIconFactory.createPin(density);
    }

    /**
     * ラベルの座標を取得する.<br>
     *
     * @return ラベルの座標
     * @hide
     */
    public NTGeoLocation getRegulationLocation() {
        // Returns a new object through getLocation, so changing it does not move the label.
        return getLocation();
    }

    /**
     * ラベルの交通規制データを取得する.<br>
     *
     * @return ラベルの交通規制データ
     * @hide
     */
    public NTDefinedRegulationData getRegulationData() {
        return regulationData;
    }

    /**
     * 交通規制レイヤーのクリックを受け取るリスナー.<br>
     * @hide
     */
    public interface OnRegulationLabelClickListener {
        /**
         * 交通規制をクリックしたときの処理.<br>
         *
         * @param label クリックされた交通規制ラベル
         */
        void onClickRegulationLabel(RegulationLabel label);
    }
}
