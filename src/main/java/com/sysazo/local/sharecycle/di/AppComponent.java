package com.sysazo.local.sharecycle.di;

import android.app.Application;

import com.sysazo.local.sharecycle.ShareCycleApplication;
import com.sysazo.local.sharecycle.presentation.developer.DeveloperMenuFragment;

/**
 * アプリ全域のコンポーネントです。
 * 画面ごとのsubcomponentを作成します。
 */
public interface AppComponent {

    // subcomponentを作成する
    MapActivityComponent createMapActivityComponent(MapModule mapModule);

    void inject(ShareCycleApplication application);

    void inject(DeveloperMenuFragment developerMenuFragment);

    /**
     * A builder is used to construct instances of a component in a fluent manner.
     */
    interface Builder {

        Builder application(Application application);

        AppComponent build();
    }
}
