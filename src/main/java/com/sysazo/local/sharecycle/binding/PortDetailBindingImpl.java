/*
 * Binds a PortDetailViewModel to a top menu bar layout: it shows the model's spotNameHolder text
 * in a TextView and sends taps on two views back to the model. setViewModel, and changes to the
 * observed spotNameHolder field, set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes a snapshot of those bits, clears them and updates only the affected views. The click
 * listeners are attached once, on the first pass, and look up the current model only when a tap
 * happens, so a new model needs no new listeners.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.listener.ItemClickListener;
import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailViewModel;
import com.sysazo.local.sharecycle.util.StringObservableField;

public class PortDetailBindingImpl extends PortDetailTopBinding implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to slots in the bindings array that mapBindings fills; slots 1 to 4 are
     * then cast and passed to the superclass constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_menu_bar_freeword_search, 1);
        sViewsWithIds.put(R.id.top_menu_bar_textview, 2);
        sViewsWithIds.put(R.id.top_menu_bar_clear_button, 3);
        sViewsWithIds.put(R.id.top_menu_bar_category_search, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    // 0x1 viewModel.spotNameHolder, 0x2 viewModel, 0x4 initial binding
    private long mDirtyFlags = -1L;

    public PortDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: slot 0 is the root LinearLayout, and slots 1 to 4 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PortDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding can register; spotNameHolder uses
        // local id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ItemClickListener(this, 1);
        // Ids 1 and 2 match the cases in onItemClick; both listeners are built once and reused for
        // as long as the binding lives.
        mCallback2 = new ItemClickListener(this, 2);
        // Replaces the starting value -1L, which has every bit set, with only the initial-binding
        // bit 0x4, so the first executeBindings attaches the listeners and sets the text.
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
    public void setViewModel(@Nullable PortDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets the view model bit 0x2; on the next pass the text is read again, but the
            // listeners are left alone because 0x4 is clear.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSpotNameHolder((StringObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSpotNameHolder(StringObservableField ViewModelSpotNameHolder, int fieldId) {
        // Only field id 0 marks the text dirty; any other id returns false and causes no rebind.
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
            // The flags are cleared under the lock, so a change that arrives while the views are
            // updating sets new bits and gets its own pass instead of being lost.
            mDirtyFlags = 0;
        }
        PortDetailViewModel viewModel = mViewModel;
        StringObservableField viewModelSpotNameHolder = null;
        java.lang.String viewModelSpotNameHolderGet = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.spotNameHolder
                    viewModelSpotNameHolder = viewModel.getSpotNameHolder();
                }
                // Registers slot 0 again on each pass, so when the model is replaced the old
                // holder stops being observed and the new one, or none if it is null, is observed.
                updateRegistration(0, viewModelSpotNameHolder);


                if (viewModelSpotNameHolder != null) {
                    // read viewModel.spotNameHolder.get()
                    viewModelSpotNameHolderGet = viewModelSpotNameHolder.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.topMenuBarCategorySearch.setOnClickListener(mCallback2);
            this.topMenuBarFreewordSearch.setOnClickListener(mCallback1);
        }
        // Any of the three bits resets the text, and with no model or no holder the text is set to
        // null. Example: holder.set sets 0x1, so this block runs but the 0x4 block above does not.
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topMenuBarTextview, viewModelSpotNameHolderGet);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // The model is read when the tap happens, so a tap before setViewModel, or after the model
        // is set to null, does nothing.
        PortDetailViewModel viewModel = mViewModel;
        switch(sourceId) {
            case 1: {
                if (viewModel != null) {
                    viewModel.onFreeWordTapped();
                }
                break;
            }
            case 2: {
                if (viewModel != null) {
                    viewModel.onDownloadTapped();
                }
                break;
            }
        }
    }
}
