/*
 * Pairs a touch position with the touch event action it came from, with no setters after
 * construction.
 */
package com.sysazo.components.map3.render.util;

import com.sysazo.components.map3.render.geom.Vector2;

/**
 * タッチ状態のクラス
 */
public class TouchState {
    /** タッチイベントアクション */
    public enum TouchEventAction {
        NONE,
        TOUCH_DOWN,
        TOUCH_LONG_PRESS,
        TOUCH_UP,
        TOUCH_DRAG,
        CLEAR,
    }

    /**
     * Every TouchState built with no arguments returns this same Vector2 instance from getSource.
     */
    public static final Vector2 DEFAULT_SOURCE = new Vector2();

    private Vector2 source;
    private TouchEventAction action;

    /**
     * コンストラクタ
     */
    public TouchState() {
        source = DEFAULT_SOURCE;
        action = TouchEventAction.NONE;
    }

    /**
     * コンストラクタ
     *
     * @param source   タッチ位置
     * @param action   アクション
     */
    public TouchState(Vector2 source, TouchEventAction action) {
        // Neither argument is checked, so a null source or action is stored and returned as is.
        this.source = source;
        this.action = action;
    }

    /**
     * タッチ位置を取得
     *
     * @return タッチ位置
     */
    public Vector2 getSource() {
        return source;
    }

    /**
     * アクションを取得
     *
     * @return アクション
     */
    public TouchEventAction getAction() {
        return action;
    }

}
