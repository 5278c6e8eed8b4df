/*
 * Hosts a WebView under a data-bound toolbar. newInstance stores the URL and navigation icon in
 * the arguments, and createViewModel and bindView read them back, so instances should come from
 * newInstance. The binding is assigned in bindView and read by canNavigateBack and onTitleChanged,
 * so those calls need bindView to have run first. Back presses first step through the page's own
 * history, and page titles are copied into the toolbar.
 */
package com.sysazo.local.sharecycle.presentation.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.os.bundleOf
import com.sysazo.local.sharecycle.AppResources
import com.sysazo.local.sharecycle.R
import com.sysazo.local.sharecycle.binding.FragmentWebViewBinding
import com.sysazo.local.sharecycle.common.NavIcon
import com.sysazo.local.sharecycle.presentation.StatusBarGray
import com.sysazo.local.sharecycle.presentation.StatusBarStyle
import com.sysazo.local.sharecycle.presentation.ViewModelFragment
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel
import com.sysazo.local.sharecycle.ui.activity.NavigationGuard

class WebViewFragment : ViewModelFragment<WebViewViewModel>(), StatusBarStyle, WebViewTitleListener,NavigationGuard {

    private val layoutProvider = StatusBarGray()

    override fun getStatusBarColor(): Int {
        return layoutProvider.statusBarColor
    }

    companion object {
        /**
         * These argument keys must match the ones read in createViewModel and bindView.
         */
        fun newInstance(url: String, navigationType: NavIcon = NavIcon.BACK): WebViewFragment {
            val args = bundleOf(
                "url" to url,
                "navigation_type" to navigationType
            )
            return WebViewFragment().apply { arguments = args }
        }
    }

    /**
     * If no "url" argument is present, the view model gets an empty string.
     */
    override fun createViewModel(): WebViewViewModel = (arguments?.getString("url") ?: "")
        .let { WebViewViewModel(this, requireContext(), this, it) }

    @SuppressLint("SetJavaScriptEnabled")
    override fun bindView(view: View, viewModel: WebViewViewModel) {
        val args = requireNotNull(arguments)
        // If the "navigation_type" argument is missing, the result is null and the cast to NavIcon
        // throws.
        val navigationType = args.getSerializable("navigation_type") as NavIcon
        binding = FragmentWebViewBinding.bind(view).apply {
            webViewViewModel = viewModel
            toolbarViewModel = ToolbarViewModel(this@WebViewFragment, navigationType, this@WebViewFragment)
        }
        // JavaScript is enabled, but scripts may not open windows on their own. With the app cache
        // off and LOAD_NO_CACHE set, pages are fetched from the network instead of from cached
        // copies.
        binding.root.findViewById<WebView>(AppResources.Id.webview).settings.javaScriptEnabled = true
        binding.root.findViewById<WebView>(AppResources.Id.webview).settings.javaScriptCanOpenWindowsAutomatically = false
        binding.root.findViewById<WebView>(AppResources.Id.webview).settings.setAppCacheEnabled(false)
        binding.root.findViewById<WebView>(AppResources.Id.webview).settings.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    /**
     * This is lateinit, so reading it before bindView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentWebViewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns true after using up the back press by moving back one page in the WebView. Returns
     * false when the view is not found or has no history to go back to.
     */
    override fun canNavigateBack(): Boolean {
        val webView = binding.root.findViewById<WebView?>(R.id.webview)
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    /**
     * Shows each new page title in the toolbar.
     */
    override fun onTitleChanged(title: String) {
        binding.toolbarLayout.toolbar.title = title
    }
}
