/*
 * Binds the filter screen to a FilterViewModel. Its observed enabled flag drives the button's
 * background, the button's clickability and the title's visibility, and its observed item list is
 * passed to FilterListBindingAdapter.setItems for the RecyclerView. Setters and field callbacks
 * only mark bits in mDirtyFlags. executeBindings takes a snapshot of them, reads and registers the
 * affected fields again and applies each group of updates only when its mask matches. A button tap
 * comes back through onItemClick to the view model's onSelect.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.listener.ItemClickListener;

public class FilterBindingImpl extends FilterBinding implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * The single listener has source id 1 and is bound to the filter button, and onItemClick does
     * not check the id.
     */
    private final View.OnClickListener mCallback6;

    // 0x1 enabled, 0x2 filter list, 0x4 filter view model, 0x8 initial binding
    private long mDirtyFlags = -1L;

    public FilterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // All four views are located by their layout tags, since this layout has no includes and
        // no views found only by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2, 3 and 1 are passed in the title, button, list order that the FilterBinding
        // constructor expects.
        super(bindingComponent, root, 2,
                (android.widget.TextView) bindings[2],
                (android.widget.Button) bindings[3],
                (androidx.recyclerview.widget.RecyclerView) bindings[1]);
        this.titleText.setTag(null);
        this.filterButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.filterList.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback6 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // There is no nested binding here, so only this binding's flags are reset and
                // hasPendingBindings checks only them.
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
    public void setFilterViewModel(com.sysazo.local.sharecycle.presentation.filter.FilterViewModel FilterViewModel) {
        this.mFilterViewModel = FilterViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new view model causes both the enabled flag and
            // the filter list to be read again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the enabled flag and slot 1 is the filter list, matching the
                // updateRegistration calls in executeBindings.
                return onChangeFilterEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFilterList((androidx.databinding.ObservableField<java.util.List<com.sysazo.local.sharecycle.presentation.filter.FilterItem>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilterEnabled(androidx.databinding.ObservableBoolean FilterEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterList(androidx.databinding.ObservableField<java.util.List<com.sysazo.local.sharecycle.presentation.filter.FilterItem>> FilterList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0;
        }
        int titleTextVisibleInt = 0;
        boolean filterViewModelEnabledGet = false;
        androidx.databinding.ObservableBoolean filterViewModelEnabled = null;
        java.util.List<com.sysazo.local.sharecycle.presentation.filter.FilterItem> filterViewModelFilterListItemsGet = null;
        com.sysazo.local.sharecycle.presentation.filter.FilterViewModel filterViewModel = mFilterViewModel;
        androidx.databinding.ObservableField<java.util.List<com.sysazo.local.sharecycle.presentation.filter.FilterItem>> filterViewModelFilterList = null;
        android.graphics.drawable.Drawable filterButtonAndroidDrawableFilterButtonShapePrimaryFilterButtonShapeGray = null;

        // Mask 0xd covers the initial pass, a new view model and a change to enabled, and mask 0xe
        // covers the same with a list change instead. For example, when only the list changes, the
        // flags are 0x2 and 0x2 & 0xd is 0, so the button and title are left alone.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {

                if (filterViewModel != null) {
                    // read filterViewModel.enabled
                    filterViewModelEnabled = filterViewModel.getEnabled();
                }
                updateRegistration(0, filterViewModelEnabled);


                // A null view model or field leaves enabled at false, so the button gets the gray
                // shape, the title stays visible and the button is not clickable.
                if (filterViewModelEnabled != null) {
                    // read filterViewModel.enabled.get()
                    filterViewModelEnabledGet = filterViewModelEnabled.get();
                }
                // These extra bits go only into the local snapshot and are not written back to
                // mDirtyFlags.
                if((dirtyFlags & 0xdL) != 0) {
                    if(filterViewModelEnabledGet) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }

                // read filterViewModel.enabled ? @drawable/filter_button_shape_primary : @drawable/filter_button_shape_gray
                filterButtonAndroidDrawableFilterButtonShapePrimaryFilterButtonShapeGray = ((filterViewModelEnabledGet) ? (getDrawableFromResource(filterButton, R.drawable.filter_button_shape_primary)) : (getDrawableFromResource(filterButton, R.drawable.filter_button_shape_gray)));
                // read filterViewModel.enabled ? View.GONE : View.VISIBLE
                titleTextVisibleInt = ((filterViewModelEnabledGet) ? (8) : (0));
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (filterViewModel != null) {
                    // read filterViewModel.filterList
                    filterViewModelFilterList = filterViewModel.getFilterList();
                }
                // Registering slot 1 routes later sets on the list field to onChangeFilterList,
                // which sets 0x2.
                updateRegistration(1, filterViewModelFilterList);


                if (filterViewModelFilterList != null) {
                    // read filterViewModel.filterList.get()
                    filterViewModelFilterListItemsGet = filterViewModelFilterList.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.titleText.setVisibility(titleTextVisibleInt);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.filterButton, filterButtonAndroidDrawableFilterButtonShapePrimaryFilterButtonShapeGray);
            // setOnClick sets the listener and makes the button clickable only when enabled is
            // true, so taps while the button is disabled do not reach onSelect.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.filterButton, mCallback6, filterViewModelEnabledGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Receives null when the view model or its list field is null.
            com.sysazo.local.sharecycle.presentation.filter.FilterListBindingAdapter.setItems(this.filterList, filterViewModelFilterListItemsGet);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // The view model is read at tap time, so a tap with no view model set does nothing.
        com.sysazo.local.sharecycle.presentation.filter.FilterViewModel filterViewModel = mFilterViewModel;
        boolean filterViewModelJavaLangObjectNull = false;



        filterViewModelJavaLangObjectNull = (filterViewModel) != (null);
        if (filterViewModelJavaLangObjectNull) {
            filterViewModel.onSelect();
        }
    }

    static {
        // With no included layouts and no views found only by id, mapBindings relies on tags
        // alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
}
