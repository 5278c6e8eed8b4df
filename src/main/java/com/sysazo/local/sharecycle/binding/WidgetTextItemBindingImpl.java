/*
 * Binds a TextViewModel to a widget row: five observable fields drive the icon's image and
 * visibility, the title text, and the subtitle's text and visibility. setWidgetViewModel,
 * invalidateAll and onFieldChange set bits in mDirtyFlags under the object lock. executeBindings
 * takes and clears them, re-reads only the fields whose own bit, model bit or full-refresh bit is
 * set, moves each listener to the current field and then writes only the matching views.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.presentation.bindingadapter.ImageViewBindings;
import com.sysazo.local.sharecycle.presentation.widget.TextViewModel;
import com.sysazo.local.sharecycle.util.StringObservableField;

public class WidgetTextItemBindingImpl extends WidgetTextItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings alone places the views: root in slot 0, icon in 1, subtitle
        // in 2, title in 3.
        sViewsWithIds = null;
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public WidgetTextItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WidgetTextItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed fields: local ids 0 to 4 hold icon visibility, title, icon
        // resource, what getSubtitleVisibility returns, and subtitle.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.icon.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 6 alone forces a full refresh because every mask in executeBindings, 0x61 through 0x70,
     * contains 0x40.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
        // The case number is the local id under which the field was registered, and each handler
        // sets the bit of that number; for example, id 2 sets 0x4.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIconVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelIconResource((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelTitleVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelSubtitle((androidx.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(androidx.databinding.ObservableField<String> ViewModelSubtitle, int fieldId) {
        // Only field id 0, the whole-value change an observable reports on set, marks the field
        // dirty; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIconVisibility(androidx.databinding.ObservableInt ViewModelIconVisibility, int fieldId) {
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
    private boolean onChangeViewModelIconResource(androidx.databinding.ObservableInt ViewModelIconResource, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleVisibility(androidx.databinding.ObservableInt ViewModelTitleVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 5 is in every read mask, so a new model refreshes all five views. With null, both texts
     * get null, both visibilities read 0 (View.VISIBLE) and the icon resource passed on is 0.
     */
    @Override
    public void setWidgetViewModel(TextViewModel widgetViewModel) {
        this.mWidgetViewModel = widgetViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing the flags under the lock means a change that arrives during
            // this pass sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIconVisibilityGet = 0;
        androidx.databinding.ObservableInt viewModelIconVisibility = null;
        java.lang.String viewModelSubtitleGet = null;
        androidx.databinding.ObservableField<String> viewModelSubtitle = null;
        androidx.databinding.ObservableField<String> viewModelTitle = null;
        com.sysazo.local.sharecycle.presentation.widget.TextViewModel widgetViewModel = mWidgetViewModel;
        java.lang.String viewModelTitleGet1 = null;
        int viewModelTitleVisibilityGet1 = 0;
        int viewModelIconResourceGet = 0;
        androidx.databinding.ObservableInt viewModelTitleVisibility = null;
        androidx.databinding.ObservableInt viewModelIconResource = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is bits 0, 5 and 6. A title change sets only 0x2, and 0x2 & 0x61 is 0, so icon
            // visibility is skipped. Each later block pairs its own field bit the same way.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (widgetViewModel != null) {
                        viewModelIconVisibility = widgetViewModel.getIconVisibility();
                    }
                    // Moves the listener at id 0 to the current field so later changes reach
                    // onChangeViewModelIconVisibility; with null, the old listener is dropped.
                    updateRegistration(0, viewModelIconVisibility);


                    if (viewModelIconVisibility != null) {
                        viewModelIconVisibilityGet = viewModelIconVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (widgetViewModel != null) {
                        viewModelTitle = widgetViewModel.getText();
                    }
                    updateRegistration(1, viewModelTitle);


                    if (viewModelTitle != null) {
                        viewModelTitleGet1 = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (widgetViewModel != null) {
                        viewModelIconResource = widgetViewModel.getIconResId();
                    }
                    updateRegistration(2, viewModelIconResource);


                    if (viewModelIconResource != null) {
                        viewModelIconResourceGet = viewModelIconResource.get();
                    }
            }
            // Field id 3 is read from getSubtitleVisibility and later sets subtitleText's
            // visibility.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (widgetViewModel != null) {
                        viewModelTitleVisibility = widgetViewModel.getSubtitleVisibility();
                    }
                    updateRegistration(3, viewModelTitleVisibility);


                    if (viewModelTitleVisibility != null) {
                        // The int goes straight to setVisibility, so it must be a View visibility
                        // constant; 0 from a missing field means VISIBLE.
                        viewModelTitleVisibilityGet1 = viewModelTitleVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (widgetViewModel != null) {
                        viewModelSubtitle = widgetViewModel.getSubtitle();
                    }
                    updateRegistration(4, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
        }
        // Writes follow all reads under the same masks, so a new icon resource (0x4) alone calls
        // only setImageResource and leaves the text views untouched.
        if ((dirtyFlags & 0x64L) != 0) {

            ImageViewBindings.setImageResource(this.icon, viewModelIconResourceGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.icon.setVisibility(viewModelIconVisibilityGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet1);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.subtitleText.setVisibility(viewModelTitleVisibilityGet1);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleGet);
        }
    }
    // bits 0-4: observed fields by local field id, bit 5: widget view model, bit 6: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
