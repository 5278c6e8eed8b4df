package com.sysazo.local.sharecycle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;
import com.sysazo.local.sharecycle.presentation.webview.WebViewViewModel;

public abstract class FragmentWebViewBinding extends ViewDataBinding {

    protected ToolbarViewModel toolbarViewModel;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ToolbarBinding toolbarBinding;

    protected WebViewViewModel webView;


    protected FragmentWebViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                     @NonNull TextView titleView,
                                     ToolbarBinding toolbarBinding) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.toolbarBinding = toolbarBinding;
        setContainedBinding(this.toolbarBinding);
    }

    public static FragmentWebViewBinding bind(View view, DataBindingComponent bindingComponent) {
        return (FragmentWebViewBinding) bind(bindingComponent, view, R.layout.fragment_web_view);
    }

    public static FragmentWebViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setToolbarV(@Nullable ToolbarViewModel toolbarV);

    public abstract void setWebView(@Nullable WebViewViewModel webViewVMset);

}
