/*
 * Abstract base binding for a layout that holds a WebView; it keeps the WebViewViewModel passed to
 * setWebView for a subclass to bind.
 */
package com.sysazo.local.sharecycle.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.presentation.webview.WebViewViewModel;

public abstract class WebViewBinding extends ViewDataBinding {
  /**
   * Null until setWebView is called.
   */
  protected WebViewViewModel mWebView;

  protected WebViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setWebView(@Nullable WebViewViewModel webView);
}
