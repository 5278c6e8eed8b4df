/*
 * Binds the web view screen, with an included toolbar layout and an included web view layout, to a
 * WebViewViewModel and a ToolbarViewModel. Setters and observable callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears the bits and reads the loaded
 * and title-visible flags, re-registering listeners on them. It sets the visibility of the title
 * and the web content, passes the view models down and runs both included bindings. The
 * constructor calls invalidateAll, which forces a full first pass and also invalidates the
 * included bindings.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;
import com.sysazo.local.sharecycle.presentation.webview.WebViewViewModel;

public class FragmentWebViewBindingImpl extends FragmentWebViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(4);

    private static final SparseIntArray sViewsWithIds;

    static {
        // Both layouts sit directly in the root at slot 0: toolbar goes into slot 2 and
        // view_bindable_web_view into slot 3. No views are mapped by id alone, so sViewsWithIds is
        // null.
        sIncludes.setIncludes(0, new String[]{"toolbar", "view_bindable_web_view"},
                new int[]{2, 3}, new int[]{R.layout.toolbar, R.layout.view_bindable_web_view});

        sViewsWithIds = null;
    }

    // Each bit marks a binding expression that has to be re-evaluated.
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    private final WebViewBinding webViewBinding;

    public FragmentWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                      @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes,
                sViewsWithIds));

    }

    private FragmentWebViewBindingImpl(DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        // 3 counts the local ids handled in onFieldChange; slot 1 becomes the title view and slot
        // 2 the toolbar binding.
        super(bindingComponent, root, 3,
                (TextView) bindings[1],
                (ToolbarBinding) bindings[2]);
        this.titleView.setTag(null);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.webViewBinding = (WebViewBinding) bindings[3];
        setContainedBinding(this.webViewBinding);
        setRootTag(root);
        invalidateAll();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the toolbar binding, 1 the loaded flag and 2 the title-visible flag; their
        // handlers set bits 0x1, 0x2 and 0x4.
        switch (localFieldId) {
            case 0: {
                return onChangeWebViewBinding((ToolbarBinding) object, fieldId);
            }
            case 1: {
                return onChangeWebViewObservable0((ObservableBoolean) object, fieldId);
            }
            case 2: {
                return onChangeWebViewObservable1((ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Bits: 0x1 toolbar binding, 0x2 loaded, 0x4 title visible, 0x8 toolbar view model set, 0x10
     * web view model set, 0x20 full invalidation. The flags are copied and cleared under the lock
     * before any view is touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlag;
        synchronized (this) {
            dirtyFlag = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ObservableBoolean loaded = null;
        boolean isLoaded = false;
        int titleVisibility = 0;
        ObservableBoolean titlVisy = null;
        boolean isTitlVisy = false;
        WebViewViewModel webViewViewModel = mWebViewViewModel;
        ToolbarViewModel toolbarV = mToolbarViewModel;
        int webContentVisibility = 0;
        if ((dirtyFlag & 0x36L) != 0) {
            if ((dirtyFlag & 0x32L) != 0) {
                if (webViewViewModel != null) {
                    loaded = webViewViewModel.getLoaded();
                }
                // Re-targets listener 1. With no view model, isLoaded stays false and the web
                // content stays hidden.
                updateRegistration(1, loaded);
                if (loaded != null) {
                    isLoaded = loaded.get();
                }
                if ((dirtyFlag & 0x32L) != 0) {
                    if (isLoaded) {
                        dirtyFlag |= 0x80L;
                    } else {
                        dirtyFlag |= 0x40L;
                    }
                }
                webContentVisibility = isLoaded ? View.VISIBLE : View.GONE;
            }
            // Example: the title flag turning false sets 0x4. Then 0x34 & 0x4 is nonzero, so
            // titleView becomes GONE while the loaded block is skipped.
            final long bindIsTitle = 0x34L & dirtyFlag;
            if (bindIsTitle != 0) {
                if (webViewViewModel != null) {
                    titlVisy = webViewViewModel.getTitleVisible();
                }
                updateRegistration(2, titlVisy);
                if (titlVisy != null) {
                    isTitlVisy = titlVisy.get();
                }
                if (bindIsTitle != 0) {
                    if (isTitlVisy) {
                        dirtyFlag |= 0x200L;
                    } else {
                        dirtyFlag |= 0x100L;
                    }
                }
                titleVisibility = isTitlVisy ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlag & 0x34L) != 0) {
            this.titleView.setVisibility(titleVisibility);
        }
        if ((dirtyFlag & 0x32L) != 0) {
            // The whole included web view layout stays hidden until loaded.
            this.webViewBinding.getRoot().setVisibility(webContentVisibility);
        }
        // Only a new web view model (0x10) or a full invalidation passes the model on; flag
        // changes alone do not.
        if ((dirtyFlag & 0x30L) != 0) {
            this.webViewBinding.setWebView(webViewViewModel);
        }
        if ((dirtyFlag & 0x28L) != 0) {
            this.toolbarLayout.setViewModel(toolbarV);
        }

        // The included bindings run after their inputs have been set in this pass.
        executeBindingsOn(toolbarLayout);
        executeBindingsOn(webViewBinding);
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        // The included bindings keep their own flags, so both are invalidated explicitly.
        toolbarLayout.invalidateAll();
        webViewBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in either included binding also counts.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        if (webViewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private boolean onChangeWebViewBinding(ToolbarBinding toolbar, int fieldId) {
        // fieldId 0 signals a whole-object change; other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeWebViewObservable0(ObservableBoolean loaded, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeWebViewObservable1(ObservableBoolean isTitleVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setToolbarViewModel(@Nullable ToolbarViewModel toolbarV) {
        // Flags 0x8, so the next pass hands the model to the toolbar layout, then notifies
        // property id 1.
        this.mToolbarViewModel = toolbarV;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();

    }

    @Override
    public void setWebViewViewModel(@Nullable WebViewViewModel webViewVMset) {
        // Bit 0x10 re-reads both flags, re-registers their listeners and passes the model to the
        // web view layout.
        this.mWebViewViewModel = webViewVMset;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();

    }

}
