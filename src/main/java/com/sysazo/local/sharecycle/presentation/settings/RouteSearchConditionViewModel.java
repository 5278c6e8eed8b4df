/*
 * View model for route search condition settings; it adds no members and passes null to
 * BaseViewModel.
 */
package com.sysazo.local.sharecycle.presentation.settings;

import com.sysazo.local.sharecycle.presentation.BaseViewModel;

public final class RouteSearchConditionViewModel extends BaseViewModel {

    protected RouteSearchConditionViewModel() {
        super(null);
    }
}
