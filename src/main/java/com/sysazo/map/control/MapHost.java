/*
 * Contract through which a host supplies the map's URI, activity, header and query providers, and
 * receives resume, pause and finish callbacks.
 */
package com.sysazo.map.control;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

public interface MapHost {
    Uri getUri();
    FragmentActivity getActivity();
    com.sysazo.components.common.provider.RequestHeaderProvider getPreferences();
    com.sysazo.components.common.provider.QueryProvider getOptions();
    void onResumeHost();
    void onPauseHost();
    void onFinishHost();
}
