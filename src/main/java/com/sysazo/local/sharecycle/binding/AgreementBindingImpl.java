/*
 * Data binding for the agreement screen. It looks up the root layout, two buttons and two text
 * views, and routes their clicks through four numbered ItemClickListener callbacks to the view
 * model. The listeners are attached once, on the first executeBindings after invalidateAll sets
 * the initial-binding flag. Setting a new view model reattaches nothing: onItemClick reads the
 * current model at click time and does nothing while it is null.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.listener.ItemClickListener;
import com.sysazo.local.sharecycle.presentation.agreement.AgreementViewModel;

public class AgreementBindingImpl extends AgreementFragmentBinding implements ItemClickListener.ItemClickCallback {

    /**
     * No included layouts and no extra id lookups are used, so both tables stay null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;

    // 0x1 viewModel, 0x2 initial binding
    private long mDirtyFlags = -1L;

    public AgreementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the five bound views into an array, read by the private constructor
        // as: 0 root layout, 1 and 2 buttons, 3 and 4 text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AgreementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are passed, which matches onFieldChange handling none.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        this.acceptButton.setTag(null);
        this.cancelButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ItemClickListener(this, 1);
        // Each callback carries its id so onItemClick can tell them apart: 1 accept button, 2
        // first text view, 3 second text view, 4 cancel button.
        mCallback2 = new ItemClickListener(this, 2);
        mCallback3 = new ItemClickListener(this, 3);
        mCallback4 = new ItemClickListener(this, 4);
        // Sets the initial-binding flag and requests a rebind, so the listeners are attached on
        // the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are overwritten, not OR-ed, so a pending view-model bit (0x1) is
                // replaced by 0x2 alone.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the view-model bit on its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AgreementViewModel ViewModel) {
        // Stores the model that the click callbacks read. The 0x1 bit is set, but executeBindings
        // acts only on 0x2.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and reset under the lock, so a flag set while bindings run leads
            // to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.acceptButton.setOnClickListener(mCallback1);
            // The first text view raises callback 2 and the second raises callback 3.
            this.mboundView3.setOnClickListener(mCallback2);
            this.mboundView4.setOnClickListener(mCallback3);
            this.cancelButton.setOnClickListener(mCallback4);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // The model is read once into a local, so a concurrent setViewModel cannot swap it between
        // the null check and the call. Each case does nothing when no model is set.
        AgreementViewModel viewModel = mViewModel;
        switch(sourceId) {
            // Case numbers match the ids given to the callbacks in the constructor.
            case 1: {
                if (viewModel != null) {
                    viewModel.onAgreeClick();
                }
                break;
            }
            case 2: {
                if (viewModel != null) {
                    viewModel.onTermsClick();
                }
                break;
            }
            case 3: {
                if (viewModel != null) {
                    viewModel.onPrivacyClick();
                }
                break;
            }
            case 4: {
                if (viewModel != null) {
                    viewModel.onDisagreeClick();
                }
                break;
            }
        }
    }
}
