package com.sysazo.components.map3.render.manager.definedregulation;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.icon.RegulationLabel;
import com.sysazo.components.map3.render.manager.calender.type.NTMapDetailDate;

import java.util.Map;
import java.util.Set;

/**
 * 定制規制のコールバック処理をするインターフェース。
 */
public interface NTDefinedRegulationManagerListener {


    /**
     * 定制規制表示の詳細日付を取得する。
     *
     * @return 定制規制の詳細日付
     */
    NTMapDetailDate getDetailDate();

    /**
     * 定制規制のリクエストカテゴリーリストを取得する。
     *
     * @return 設定値
     */
    Set<MapScaleUtils.WinterRestriction> getRegulationCategoryList();

    /**
     * 定制規制情報設定用の情報を取得する。
     *
     * @return 設定値
     */
    Map<MapScaleUtils.RoadClosure, Integer> getRegulationIconMap();

    /**
     * 定制規制がクリック可能かを判定する。
     */
    boolean isDefinedRegulationClickable();

    /**
     * 状態の更新を通知する。
     */
    void notifyStatusUpdate();

    /**
     * メタデータの変更を通知しキャッシュの破棄をする。
     */
    void notifyUpdateMetadata();

    /**
     * 定制規制ラベルをタップした時の処理を行う。
     */
    void onDefinedRegulationLabelClick(RegulationLabel label);
}
