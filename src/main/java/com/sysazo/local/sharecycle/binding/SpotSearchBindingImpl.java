/*
 * Shows a SpotSearchViewModel's query text in the title view and keeps it current. setViewModel,
 * invalidateAll and a change in the observed query field each set a bit in mDirtyFlags under the
 * object lock and request a rebind. executeBindings then takes the bits, re-reads the query text,
 * moves its listener to the current field and writes the text.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.R;

public class SpotSearchBindingImpl extends SpotSearchBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the icon is located by id, in slot 2. The title fills slot 1 and the root container
        // fills slot 0, so no separate root field is kept.
        sViewsWithIds.put(R.id.start_icon, 2);
    }

    public SpotSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SpotSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, local id 0, which holds the query text.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.titleText.setTag(null);
        this.container.setTag(null);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<String> ViewModelTitle, int fieldId) {
        // Field id 0 is the whole-value change that ObservableField reports on set; only that
        // change sets bit 0.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * With a null model, the rebind drops the listener at id 0 and passes null as the title text.
     */
    @Override
    public void setViewModel(com.sysazo.local.sharecycle.presentation.spotsearch.SpotSearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sysazo.local.sharecycle.presentation.spotsearch.SpotSearchViewModel ViewModel = mViewModel;
        androidx.databinding.ObservableField<String> viewModelTitle = null;
        java.lang.String viewModelTitleGet = null;

        // 0x7 spans all three bits, so any dirty reason re-reads the field and rewrites the text.
        // For example, a query change sets 0x1, and 0x1 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {



                if (ViewModel != null) {
                    viewModelTitle = ViewModel.getQueryText();
                }
                updateRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
    }
    // bit 0: title field, bit 1: view model, bit 2: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
