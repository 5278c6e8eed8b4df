package com.sysazo.components.map3.render.mapIcon;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 交通情報などのマップアイコン.
 */
public class MapIcon extends BaseMapIcon {

    private final int id;
    private final String text;
    private final String info;

    /**
     * コンストラクタ
     *
     * @param id       アイコン種別ID
     * @param location 位置
     * @param text     表示テキスト
     * @param info     元データ(JSON文字列)
     */
    public MapIcon(int id, NTGeoLocation location, String text, String info) {
        super();
        this.id = id;
        this.text = text;
        this.info = info;
        setLocation(location);
    }

    /**
     * アイコン種別IDを取得
     *
     * @return アイコン種別ID
     */
    public int getId() {
        return id;
    }

    /**
     * 表示テキストを取得
     *
     * @return 表示テキスト
     */
    public String getText() {
        return text;
    }

    /**
     * 元データ(JSON文字列)を取得
     *
     * @return 元データ
     */
    public String getInfo() {
        return info;
    }
}
