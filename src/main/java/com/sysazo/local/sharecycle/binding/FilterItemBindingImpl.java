/*
 * Binds one filter row to a FilterViewModel2: the observable checked flag sets the check box, the
 * observable label fills the text, the observable count chooses the icon, and a click on the row
 * container calls the view model's onClick. Each observed field and setViewModel set their own bit
 * in mDirtyFlags and request a rebind. executeBindings then takes and clears the bits and updates
 * only the views tied to them. No listener is attached to the check box here; its state is written
 * only from checked.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

public class FilterItemBindingImpl extends FilterItemBinding implements com.sysazo.local.sharecycle.listener.ItemClickListener.ItemClickCallback {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are looked up by id; the constructor reads slot 0 as the row container, 1 as
        // the icon, 2 as the label and 3 as the check box.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.ImageView iconView;
    // listeners
    private final android.view.View.OnClickListener mCallback2;

    /**
     * Bits: 0x1 checked, 0x2 label, 0x4 count, 0x8 view model replaced, 0x10 full refresh; -1 sets
     * them all, so the first pass binds every view.
     */
    private long mDirtyFlags = -1L;
    public FilterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FilterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed slots: 0 checked, 1 label, 2 count, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.checkBox.setTag(null);
        this.filterLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.sysazo.local.sharecycle.listener.ItemClickListener(this, 1);
        // Schedules the first full bind, which also attaches the row click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
                return onChangeViewModelChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCount((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelChecked(androidx.databinding.ObservableBoolean ViewModelChecked, int fieldId) {
        // Only field id 0, a change of the whole observable, marks the checked bit; other ids
        // return false and trigger no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabel(androidx.databinding.ObservableField<java.lang.String> ViewModelLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCount(androidx.databinding.ObservableInt ViewModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the only one accepted; anything else returns false and leaves the view
        // model unchanged.
        if (2 == variableId) {
            setViewModel((com.sysazo.local.sharecycle.presentation.filter.FilterViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.sysazo.local.sharecycle.presentation.filter.FilterViewModel2 viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Without a view model the click is ignored.
        if (viewModelJavaLangObjectNull) {

            viewModel.onClick();
        }
    }

    @Override
    public void setViewModel(com.sysazo.local.sharecycle.presentation.filter.FilterViewModel2 ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of all three field masks, so replacing the view model rereads
            // checked, label and count and moves every registration.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are taken and cleared together under the lock, so changes made during binding
            // raise new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelLabel = null;
        boolean viewModelCheckedGet = false;
        androidx.databinding.ObservableBoolean viewModelChecked = null;
        com.sysazo.local.sharecycle.presentation.filter.FilterViewModel2 viewModel = this.viewModel;
        int viewModelCountGet = 0;
        androidx.databinding.ObservableInt viewModelCount = null;
        java.lang.String viewModelLabelGet = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is checked, view model and full refresh; for example flags 0x2 from a label
            // change give 0x2 & 0x19 = 0, so the check box is left alone, while 0x2 & 0x1a selects
            // the label.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.checked
                    viewModelChecked = viewModel.getChecked();
                }
                // Points slot 0 at the current checked observable, or removes the listener when
                // there is none; a missing value leaves the check box unchecked.
                updateRegistration(0, viewModelChecked);

                if (viewModelChecked != null) {
                    // read viewModel.checked.get()
                    viewModelCheckedGet = viewModelChecked.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.label
                    viewModelLabel = viewModel.getLabel();
                }
                updateRegistration(1, viewModelLabel);

                if (viewModelLabel != null) {
                    // read viewModel.label.get()
                    viewModelLabelGet = viewModelLabel.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.count
                    viewModelCount = viewModel.getCount();
                }
                // A null view model or count removes the slot 2 listener and sends 0 to the icon
                // adapter.
                updateRegistration(2, viewModelCount);

                if (viewModelCount != null) {
                    // read viewModel.count.get()
                    viewModelCountGet = viewModelCount.get();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelCheckedGet);
        }
        // Only a full refresh sets the row listener, since mCallback2 reads the current view model
        // at click time.
        if ((dirtyFlags & 0x10L) != 0) {

            this.filterLayout.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            com.sysazo.local.sharecycle.presentation.bindingadapter.ImageViewBindings.setImageResource(this.iconView, viewModelCountGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, viewModelLabelGet);
        }
    }
}
