/*
 * Component contract that builds a ViewModelInjector from a ViewModelModule and injects
 * dependencies into MapActivity.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.local.sharecycle.ui.activity.MapActivity;

public interface MapActivityComponent {

    ViewModelInjector viewModel(ViewModelModule viewModelModule);

    void inject(MapActivity activity);
}
