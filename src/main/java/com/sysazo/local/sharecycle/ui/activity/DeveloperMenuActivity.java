/*
 * Shows the developer menu layout for switching the connection server.
 */
package com.sysazo.local.sharecycle.ui.activity;

import android.os.Bundle;

import com.sysazo.local.sharecycle.R;

/**
 * 開発者メニュー (接続先サーバーの切り替え) を表示する画面.
 */
public final class DeveloperMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views the activity
        // creates.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_menu);
    }
}
