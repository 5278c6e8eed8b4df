/*
 * Binds one SpotListItem to a list row: the item's observable title and subtitle strings become
 * the two TextViews' text, and its observable visibility flag shows or hides the title. Three
 * routes set bits in mDirtyFlags under the object lock: setViewModel, invalidateAll, and
 * onFieldChange when an observed field fires. executeBindings then takes and clears the bits,
 * re-reads only the fields whose bits are set, re-registers listeners on them and writes only the
 * affected views.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.R;

public class SpotListItemBindingImpl extends SpotListItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the icon is located by id, in slot 3; the title and subtitle reach slots 2 and 1
        // without an id entry, and slot 0 is the root.
        sViewsWithIds.put(R.id.start_icon, 3);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public SpotListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SpotListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed fields, local ids 0 to 2, shared by onFieldChange and
        // the updateRegistration calls.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The root and both text views have their tags cleared; the icon, which is located by id,
        // keeps its tag.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 4 alone forces a full refresh because every mask in executeBindings (0x19, 0x1a, 0x1c)
     * contains 0x10.
     */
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

    /**
     * The case number is the local id under which executeBindings registered the field. Returning
     * true tells the library that a rebind is needed, and an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelSubtitle((androidx.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVisibility(androidx.databinding.ObservableBoolean ViewModelVisibility, int fieldId) {
        // Field id 0 is the whole-value change an ObservableBoolean reports on set. Only that
        // change marks bit 0; any other id triggers nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(androidx.databinding.ObservableField<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * The item is stored before bit 3 is set, so the rebind reads the new item. Bit 3 is in all
     * three masks, so a new item refreshes title, subtitle and visibility. A null item passes null
     * text to both views and hides the title.
     */
    @Override
    public void setViewModel(com.sysazo.local.sharecycle.presentation.spotlist.SpotListItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and then zeroing the flags under the lock means a change that arrives during
        // this pass sets a fresh bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean viewModelVisibility = null;
        boolean viewModelVisibilityGet = false;
        int titleTextVisibility = 0;
        com.sysazo.local.sharecycle.presentation.spotlist.SpotListItem ViewModel = mViewModel;
        androidx.databinding.ObservableField<String> viewModelTitle = null;
        java.lang.String viewModelSubtitleGet = null;
        java.lang.String viewModelTitleGet = null;
        androidx.databinding.ObservableField<String> viewModelSubtitle = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x19 is bits 0, 3 and 4: the visibility field, a new item or a full refresh.
            // For example, a title change sets only 0x2, and 0x2 & 0x19 is 0, so visibility is
            // neither re-read nor re-applied.
            if ((dirtyFlags & 0x19L) != 0) {


                    if (ViewModel != null) {
                        viewModelVisibility = ViewModel.getVisibility();
                    }
                    // Moves the listener at local id 0 onto the current observable, so later
                    // visibility changes reach onChangeViewModelVisibility; with null, the old
                    // listener is dropped.
                    updateRegistration(0, viewModelVisibility);


                    if (viewModelVisibility != null) {
                        viewModelVisibilityGet = viewModelVisibility.get();
                    }
                    if ((dirtyFlags & 0x19L) != 0) {
                        if (viewModelVisibilityGet) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                    // A missing item or field leaves viewModelVisibilityGet false, so the title
                    // becomes GONE.
                    titleTextVisibility = viewModelVisibilityGet ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // 0x1a is bits 1, 3 and 4, and 0x1c below is bits 2, 3 and 4: each text has its own
            // field bit plus the new-item and full-refresh bits.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (ViewModel != null) {
                        viewModelTitle = ViewModel.getTitle();
                    }
                    updateRegistration(1, viewModelTitle);


                    if (viewModelTitle != null) {
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (ViewModel != null) {
                        viewModelSubtitle = ViewModel.getSubtitle();
                    }
                    updateRegistration(2, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
        }
        // Views are written after all reads, each under the same mask that guarded its read, so a
        // view is touched only when its value was just recomputed.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.titleText.setVisibility(titleTextVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleGet);
        }
    }
    // bits 0-2: observed fields by local field id, bit 3: view model, bit 4: full rebind, bits 5-6: visibility branch
    private long mDirtyFlags = 0xffffffffffffffffL;
}
