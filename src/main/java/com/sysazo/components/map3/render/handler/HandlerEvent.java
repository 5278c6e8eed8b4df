package com.sysazo.components.map3.render.handler;

/**
 * 描画マネージャへ通知するイベントの種別.
 */
public enum HandlerEvent {
    /** パレット（種別・昼夜）の変更 */
    PALETTE,
    /** ルートの更新 */
    ROUTE,
}
