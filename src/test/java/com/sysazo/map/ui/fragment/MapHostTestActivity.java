package com.sysazo.map.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.sysazo.R;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.map.control.MapHost;

import java.util.HashMap;
import java.util.Map;

/**
 * The map screen's host as MapActivity is for it: MapFragment under R.id.map_fragment, the API base for the map SDK,
 * the product queries and the request headers.
 */
public class MapHostTestActivity extends FragmentActivity implements MapHost {

    /** Base of the API the map SDK reads (the test's server), set before the activity starts. */
    static Uri baseUri;

    /**
     * Counts of the host callbacks, raised once per call.
     */
    int resumedHost;
    int pausedHost;
    int finishedHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the GPS-off dialog is an AppCompat AlertDialog
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        // The theme is set before super.onCreate so it applies to every view created afterwards.
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container takes R.id.map_fragment, the id the fragment is added under.
        container.setId(R.id.map_fragment);
        setContentView(container);
        // On re-creation the fragment manager restores MapFragment itself; adding it again would
        // give two.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before onCreate returns, so setup() finds it in
            // place.
            getSupportFragmentManager().beginTransaction().add(R.id.map_fragment, new MapFragment()).commitNow();
        }
    }

    @Override
    public Uri getUri() {
        // null when a test did not set baseUri before starting.
        return baseUri;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public RequestHeaderProvider getPreferences() {
        // A new map on every call.
        return () -> {
            Map<String, String> headers = new HashMap<>();
            headers.put("x-up-devcap-releaseversion", "1.2.0");
            headers.put("x-up-datum", "tokyo");
            return headers;
        };
    }

    @Override
    public QueryProvider getOptions() {
        return () -> {
            Map<String, String> queries = new HashMap<>();
            queries.put("edition", "e3");
            queries.put("product", "dokodemo_cycle");
            return queries;
        };
    }

    @Override
    public void onResumeHost() {
        resumedHost++;
    }

    @Override
    public void onPauseHost() {
        pausedHost++;
    }

    @Override
    public void onFinishHost() {
        finishedHost++;
    }
}
