package com.sysazo.components.map3.animation;

public enum AnimationType {
    //デフォルト（初期値）
    DEFAULT,
    //地図を移動系
    MAP_LOCATION,
    //Zoom系
    MAP_ZOOM,
    //地図の向き変更系
    MAP_DIRECTION,
    MAP_TILT,
    //直行変更系
    MAP_POLAR,

    //通常の位置変更系
    NORMAL_USERLOCATION,
    NORMAL_CENTER_OFFSET,
    //傾き変更系
    NORMAL_MAX_TILT,

    //経路上にスナップのアニメーション系統
    USER_USERLOCATION,
}
