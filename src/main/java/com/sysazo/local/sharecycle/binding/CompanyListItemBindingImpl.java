/*
 * Binds one company list row to a CompanyListViewModel2: the view model's observable name fills
 * the text view, its observable count picks the icon, and a click on the row container calls the
 * view model's onClick. Changes arrive through setViewModel or through the two observed fields.
 * Each of these sets its own bit in mDirtyFlags and asks for a rebind. executeBindings later takes
 * and clears those bits and refreshes only the views whose bits are set.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.sysazo.local.sharecycle.R;

public class CompanyListItemBindingImpl extends CompanyListItemBinding implements com.sysazo.local.sharecycle.listener.ItemClickListener.ItemClickCallback {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Gives the row layout a fixed slot, so mapBindings places it at index 3; the constructor
        // reads the root container, icon and name text from slots 0, 1 and 2.
        sViewsWithIds.put(R.id.company_item_layout, 3);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout companyItemLayout;
    private final android.widget.ImageView iconView;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Bits: 0x1 name changed, 0x2 count changed, 0x4 view model replaced, 0x8 full refresh;
     * starting at -1 sets every bit, so the first pass binds everything.
     */
    private long mDirtyFlags = -1L;
    public CompanyListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CompanyListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: slot 0 tracks the name and slot 1 the count, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.nameText.setTag(null);
        this.companyItemLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.companyItemLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.sysazo.local.sharecycle.listener.ItemClickListener(this, 1);
        // Schedules the first full bind, so the click listener is attached and the text and icon
        // reflect the view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelCount((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.databinding.ObservableField<java.lang.String> ViewModelName, int fieldId) {
        // Field id 0 means the whole observable changed; only then is the name bit set and true
        // returned, so a rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCount(androidx.databinding.ObservableInt ViewModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is mapped to the view model; any other id returns false and changes
        // nothing.
        if (2 == variableId) {
            setViewModel((com.sysazo.local.sharecycle.presentation.companylist.CompanyListViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.sysazo.local.sharecycle.presentation.companylist.CompanyListViewModel2 viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no view model bound, the click is dropped instead of failing.
        if (viewModelJavaLangObjectNull) {

            viewModel.onClick();
        }
    }

    @Override
    public void setViewModel(com.sysazo.local.sharecycle.presentation.companylist.CompanyListViewModel2 ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is inside both field masks, so replacing the view model rereads name and
            // count and moves both registrations to the new observables.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits together under the lock means a change that lands while
            // views are being updated sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelName = null;
        com.sysazo.local.sharecycle.presentation.companylist.CompanyListViewModel2 viewModel = this.viewModel;
        androidx.databinding.ObservableInt viewModelCount = null;
        java.lang.String viewModelNameGet = null;
        int viewModelCountGet = 0;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd combines the name, view-model and full-refresh bits; for example a count-only
            // change (0x2) skips this block, while 0x2 & 0xe is non-zero, so only the icon is
            // refreshed.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
                // Moves the slot 0 listener to the current name observable, or removes it when the
                // view model or its name is null, leaving the text null.
                updateRegistration(0, viewModelName);

                if (viewModelName != null) {
                    // read viewModel.name.get()
                    viewModelNameGet = viewModelName.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.count
                    viewModelCount = viewModel.getCount();
                }
                // Moves the slot 1 listener to the current count observable; when the view model
                // or its count is null, the listener is removed and 0 reaches the icon adapter
                // below.
                updateRegistration(1, viewModelCount);

                if (viewModelCount != null) {
                    // read viewModel.count.get()
                    viewModelCountGet = viewModelCount.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelNameGet);
        }
        // Only a full refresh attaches the listener, because mCallback1 reads whichever view model
        // is current at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.companyItemLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.sysazo.local.sharecycle.presentation.bindingadapter.ImageViewBindings.setImageResource(this.iconView, viewModelCountGet);
        }
    }
}
