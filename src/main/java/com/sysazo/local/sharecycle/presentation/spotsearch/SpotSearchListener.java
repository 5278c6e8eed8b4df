package com.sysazo.local.sharecycle.presentation.spotsearch;

import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;
import com.sysazo.local.sharecycle.domain.model.GeoPoint;

import java.util.List;

/**
 * スポット検索の結果を受ける画面.
 */
public interface SpotSearchListener {

    /** 候補が選ばれた */
    void onSpotSelected(SpotSummary spot);

    /** 検索結果の一覧を表示する */
    void showSpotList(List<SpotSummary> spotList, GeoPoint options);

    /** メッセージを表示する */
    void showCount(int messageId);

    /** 検索の実行後 (キーボードを閉じる) */
    void onSearchClick();
}
