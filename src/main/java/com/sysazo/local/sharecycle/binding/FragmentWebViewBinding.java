/*
 * Declares the data binding for the web view fragment, exposing a title text view and an included
 * toolbar binding, and holding a toolbar model and a web view model. A generated subclass
 * implements the setters, and `bind` attaches the binding to an already inflated view.
 */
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

    protected ToolbarViewModel mToolbarViewModel;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ToolbarBinding toolbarLayout;

    protected WebViewViewModel mWebViewViewModel;


    /**
     * The toolbar layout here is a `ToolbarBinding`, not the `ToolbarBinding2` used by the spot
     * screens.
     */
    protected FragmentWebViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                     @NonNull TextView titleView,
                                     ToolbarBinding toolbarLayout) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.toolbarLayout = toolbarLayout;
        // Registers the included toolbar binding with this binding as its container, so it is
        // rebound through this binding.
        setContainedBinding(this.toolbarLayout);
    }

    public static FragmentWebViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The cast holds only for views inflated from `fragment_web_view`.
        return (FragmentWebViewBinding) bind(bindingComponent, view, R.layout.fragment_web_view);
    }

    public static FragmentWebViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setToolbarViewModel(@Nullable ToolbarViewModel toolbarViewModel);

    /**
     * Null until a setter in the subclass has stored a model.
     */
    @Nullable
    public ToolbarViewModel getToolbarViewModel() {
        return mToolbarViewModel;
    }

    public abstract void setWebViewViewModel(@Nullable WebViewViewModel webViewViewModel);

    /**
     * Returns the stored field directly, and null until `setWebViewViewModel` has run.
     */
    @Nullable
    public WebViewViewModel getWebViewViewModel() {
        return mWebViewViewModel;
    }

}
