/*
 * Builds an alert dialog whose content is a data-bound WebView, driven by a WebViewViewModel for
 * the URL in the arguments. The dialog has one button whose label resource also comes from the
 * arguments. The view model is registered as an observer of this fragment's lifecycle and so
 * receives its events.
 */
package com.sysazo.local.sharecycle.presentation.webview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.binding.WebViewBinding;
import com.sysazo.local.sharecycle.presentation.BaseMapFragment;

/**
 * Web ページをダイアログで表示する (利用規約、プライバシーポリシー、サーバーからのエラー表示).
 */
public final class WebViewDialogFragment extends BaseMapFragment {

    private static final String ARG_URL = "url";

    private static final String ARG_BUTTON_TEXT = "button_text";

    public static WebViewDialogFragment newInstance(String url) {
        // The one-argument form labels the button with common_close.
        return newInstance(url, R.string.common_close);
    }

    public static WebViewDialogFragment newInstance(String url, int buttonTextRes) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putInt(ARG_BUTTON_TEXT, buttonTextRes);
        WebViewDialogFragment fragment = new WebViewDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments fall back to an empty Bundle, so the URL becomes an empty string
        // rather than null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        WebViewViewModel viewModel = new WebViewViewModel(this, requireContext(), null, args.getString(ARG_URL, ""));
        // No parent is given, so the view stays detached until setView attaches it.
        WebViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.view_bindable_web_view, null, false);
        // The cast requires the layout's root to be a WebView; any other root throws
        // ClassCastException.
        WebView webView = (WebView) binding.getRoot();
        // JavaScript is on for every page this dialog loads.
        webView.getSettings().setJavaScriptEnabled(true);
        binding.setWebView(viewModel);
        getLifecycle().addObserver(viewModel);
        return new AlertDialog.Builder(requireContext())
                .setView(webView)
                .setPositiveButton(args.getInt(ARG_BUTTON_TEXT, R.string.common_close), null)
                .create();
    }
}
