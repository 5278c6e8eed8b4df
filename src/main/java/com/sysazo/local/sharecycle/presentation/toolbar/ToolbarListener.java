/*
 * Callbacks for the toolbar's top and back navigation buttons.
 */
package com.sysazo.local.sharecycle.presentation.toolbar;

/**
 * ツールバーのナビゲーションボタンのリスナー.
 */
public interface ToolbarListener {

    void onTopClicked();

    void onBackClicked();
}
