/*
 * Feeds a WebViewViewModel into the root WebView: it sets the model's WebViewClient and passes the
 * current value of the model's loadData field to WebViewBindings.loadRequest. setWebView sets bit
 * 0x2, and changes to the observed loadData field set bit 0x1. executeBindings resets the client
 * only when the model has changed or on the first pass. It reads and loads loadData on every pass,
 * so updating loadData alone reloads the content without touching the client.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.presentation.bindingadapter.WebViewBindings;
import com.sysazo.local.sharecycle.presentation.webview.WebViewLoadData;
import com.sysazo.local.sharecycle.presentation.webview.WebViewViewModel;

public class WebViewBindingImpl extends WebViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.webkit.WebView webview;

    // 0x1 webView.loadData, 0x2 webView, 0x4 initial binding
    private long mDirtyFlags = -1L;

    public WebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root view is the WebView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private WebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field, loadData, registered under local id 0.
        super(bindingComponent, root, 1);
        this.webview = (android.webkit.WebView) bindings[0];
        this.webview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setWebView(@Nullable WebViewViewModel WebView) {
        this.mWebView = WebView;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWebViewLoadData((androidx.databinding.ObservableField<WebViewLoadData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWebViewLoadData(androidx.databinding.ObservableField<WebViewLoadData> WebViewLoadData, int fieldId) {
        // Only field id 0 counts; any other id returns false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot is taken and the flags cleared under the lock, so updates that arrive
            // during the pass schedule another pass.
            mDirtyFlags = 0;
        }
        WebViewViewModel webView = mWebView;
        android.webkit.WebViewClient webViewWebViewClient = null;
        androidx.databinding.ObservableField<WebViewLoadData> webViewLoadData = null;
        WebViewLoadData webViewLoadDataGet = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // 0x6 is the model bit plus the initial bit, so a loadData change (0x1) on its own
            // does not read the client again.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (webView != null) {
                        // read webView.webViewClient
                        webViewWebViewClient = webView.getWebViewClient();
                    }
            }

                if (webView != null) {
                    // read webView.loadData
                    webViewLoadData = webView.getLoadData();
                }
                // Moves observation to the current model's loadData, or stops observing if there
                // is none.
                updateRegistration(0, webViewLoadData);


                if (webViewLoadData != null) {
                    // read webView.loadData.get()
                    webViewLoadDataGet = webViewLoadData.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null model this passes a null client.
            WebViewBindings.setWebViewClient(this.webview, webViewWebViewClient);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: loadData.set(x) sets 0x1, so only this call runs, with x; with no model or
            // no field the value passed is null.
            WebViewBindings.loadRequest(this.webview, webViewLoadDataGet);
        }
    }
}
