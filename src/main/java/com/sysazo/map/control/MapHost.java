package com.sysazo.map.control;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

public interface MapHost {
    Uri getUri();
    FragmentActivity getActivity();
    com.sysazo.components.common.a.b_2 getPreferences();
    com.sysazo.components.common.a.a_2 getOptions();
    void onResumeHost();
    void onPauseHost();
    void onFinishHost();
}
