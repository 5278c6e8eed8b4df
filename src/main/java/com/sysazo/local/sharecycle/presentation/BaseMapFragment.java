/*
 * Dialog fragment base that lets subclasses reach the dependency component of their hosting
 * MapActivity, and empties its view cache whenever its view is torn down.
 */
package com.sysazo.local.sharecycle.presentation;

import com.sysazo.local.sharecycle.di.MapActivityComponent;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;

import java.util.HashMap;

public abstract class BaseMapFragment extends androidx.fragment.app.DialogFragment implements MapHost {
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null when the fragment is detached or hosted by any activity other than MapActivity,
     * so callers must check the result.
     */
    @Override
    public MapActivityComponent getMapController() {
        MapActivity mapActivity;
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (!(activity instanceof MapActivity)) {
            mapActivity = null;
        } else {
            mapActivity = (MapActivity) activity;
        }
        if (mapActivity != null) {
            return mapActivity.getComponent();
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
