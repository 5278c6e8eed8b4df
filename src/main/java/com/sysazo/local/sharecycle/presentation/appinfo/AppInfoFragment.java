/*
 * App information screen that shows the version text and the links and handles their clicks. The
 * fragment serves as its own AppInfoListener and hands itself to the AppInfoViewModel it creates.
 * URL clicks therefore come back to onUrlOpen, which pushes a WebViewFragment through the map
 * activity's navigator, and the licenses click opens the Play Services license list. onCreateView
 * inflates the layout, and bindView attaches the view model and a toolbar with a back icon. The
 * status bar color comes from a StatusBarGray instance.
 */
package com.sysazo.local.sharecycle.presentation.appinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.binding.AppInfoBinding;
import com.sysazo.local.sharecycle.common.NavIcon;
import com.sysazo.local.sharecycle.presentation.StatusBarGray;
import com.sysazo.local.sharecycle.presentation.StatusBarStyle;
import com.sysazo.local.sharecycle.presentation.ViewModelFragment;
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;
import com.sysazo.local.sharecycle.presentation.webview.WebViewFragment;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;

import java.util.HashMap;

/**
 * アプリ情報画面.
 */
public final class AppInfoFragment extends ViewModelFragment<AppInfoViewModel> implements AppInfoListener, StatusBarStyle {
    public static final AppInfoFragmentFactory FACTORY = new AppInfoFragmentFactory();
    private HashMap viewCache;
    private final StatusBarGray titleProvider = new StatusBarGray();

    /**
     * Passes this fragment as both the first and third ToolbarViewModel arguments, then sets the
     * title after binding.
     */
    private final void setupToolbar(AppInfoBinding binding) {
        binding.setToolbarViewModel(new ToolbarViewModel(
                this,
                NavIcon.BACK,
                this));
        binding.toolbarLayout.toolbar.setTitle(R.string.app_info);
    }

    @Override
    public void bindView(View view, AppInfoViewModel viewModel) {
        AppInfoBinding binding = AppInfoBinding.bind(view);
        binding.setAppInfoViewModel(viewModel);
        setupToolbar(binding);
    }

    @Override
    public void onUrlOpen(String url) {
        // When getMapCallbacks returns null the click is dropped and nothing opens. Otherwise the
        // web view is opened with a back icon.
        MapActivity.FragmentNavigator mapCallbacks = getMapCallbacks();
        if (mapCallbacks != null) {
            mapCallbacks.showFragment(
                    WebViewFragment.Companion.newInstance(url, NavIcon.BACK));
        }
    }

    @Override
    public AppInfoViewModel createViewModel() {
        // The fragment is passed both as the MapHost base view and as the listener.
        return new AppInfoViewModel(this, requireContext(), this);
    }

    @Override
    public int getStatusBarColor() {
        return titleProvider.getStatusBarColor();
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onLicensesClick() {
        // The title is set before the activity starts so that the license list shows it.
        OssLicensesMenuActivity.setActivityTitle(getString(R.string.oss_license));
        startActivity(new Intent(requireContext(), OssLicensesMenuActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_info, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final class AppInfoFragmentFactory {

        private AppInfoFragmentFactory() {}

        public final AppInfoFragment newInstance() {
            return new AppInfoFragment();
        }
    }
}
