/*
 * Hosts a map in an Android Fragment by passing each lifecycle callback to a nested delegate,
 * which passes it on to one MapContainer that the delegate creates as a MapContainerLayout. The
 * delegate's methods other than initialize all read that container, so onCreate has to run before
 * anything else touches the delegate. applyOptions sets the map up once, and getMap stays null
 * until that has happened.
 */
package com.sysazo.components.map3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.render2.MapContainer;
import com.sysazo.components.map3.render2.MapContainerLayout;

public class MapFragment2 extends Fragment {

    /**
     * Built with the fragment, but its container stays null until onCreate calls initialize.
     */
    private final MapFragmentDelegate delegate = new MapFragmentDelegate();
    /**
     * Caches the controller, so after the first non-null result the delegate is not queried again.
     */
    private MapControllerWrapper mapView;

    /**
     * Before applyOptions the container is not set up, so this returns null and caches nothing;
     * the next call after setup fills the cache.
     */
    public MapControllerWrapper getMap() {
        if (mapView != null) {
            return mapView;
        }

        if (!delegate.isInitialized()) {
            return null;
        }

        mapView = delegate.getMap();
        return mapView;
    }

    public void attachView(final View view) {
        delegate.attachView(view);
    }

    public void applyOptions(final NTMapOptions options) {
        // createMap reports false when the map was already set up, but that result is dropped
        // here, so a repeated call is silently ignored.
        delegate.createMap(options);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a repeated onCreate the existing container is kept, and only its onCreate is called
        // again with the new bundle.
        delegate.initialize(getActivity(), savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return delegate.createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        delegate.destroyMap();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        delegate.destroyView();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        delegate.onLowMemory2();
        super.onLowMemory();
    }

    /**
     * Teardown callbacks forward before super, and startup callbacks forward after super, so the
     * map's calls nest inside the fragment's own.
     */
    @Override
    public void onPause() {
        delegate.pauseMap();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.resumeMap();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.saveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        delegate.startMap();
    }

    @Override
    public void onStop() {
        delegate.stopMap();
        super.onStop();
    }

    /**
     * Keeps a single container and maps each fragment event to one container call.
     */
    static class MapFragmentDelegate {

        private MapContainer mapViewImpl;

        public View createView(final LayoutInflater p_layoutInflater, final ViewGroup p_container, final Bundle p_savedInstanceState) {
            return mapViewImpl.createView(p_layoutInflater, p_container, p_savedInstanceState);
        }

        public void initialize(final Context p_context, final Bundle p_savedInstanceState) {
            if (mapViewImpl == null) {
                mapViewImpl = new MapContainerLayout(p_context);
            }

            mapViewImpl.onCreate(p_savedInstanceState);
        }

        public void saveState(final Bundle p_savedInstanceState) {
            mapViewImpl.onSaveState(p_savedInstanceState);
        }

        public void attachView(final View p_view) {
            mapViewImpl.addMapView(p_view);
        }

        public boolean isInitialized() {
            return mapViewImpl.isSetUp();
        }

        public boolean createMap(final NTMapOptions options) {
            // Guards against applying options twice; only the first call reaches setup.
            if (mapViewImpl.isSetUp()) {
                return false;
            }

            mapViewImpl.setup(options);
            return true;
        }

        public void startMap() {
            mapViewImpl.start();
        }

        public void resumeMap() {
            mapViewImpl.resume();
        }

        public void pauseMap() {
            mapViewImpl.pause();
        }

        public void stopMap() {
            mapViewImpl.stop();
        }

        public void destroyView() {
            // The cast holds because initialize only ever creates a MapContainerLayout; the code
            // expects the layout to have a ViewGroup parent at this point.
            MapContainerLayout mapLayout = (MapContainerLayout) mapViewImpl;
            ViewGroup vGroup = (ViewGroup) mapLayout.getParent();
            vGroup.removeView(mapLayout);
            // Detaches first and then clears state, so the same layout can be attached again by a
            // later createView.
            mapLayout.clearState();
        }

        public void destroyMap() {
            mapViewImpl.destroy();
        }

        public void onLowMemory2() {
            mapViewImpl.reset();
        }

        public MapControllerWrapper getMap() {
            return mapViewImpl.getMap();
        }
    }
}
