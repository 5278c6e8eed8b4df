/*
 * Binds the spot list screen layout to a SpotListViewModel and a ToolbarViewModel. The setters and
 * the observable change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, re-reads the spot items and loaded flag, and
 * re-registers listeners on them. It then pushes the results into the RecyclerView adapter, the
 * progress indicator, the no-hit layout and the included toolbar. The constructor calls
 * invalidateAll, so the first pass binds every view.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.presentation.spotlist.SpotListBindingAdapter;
import com.sysazo.local.sharecycle.presentation.spotlist.SpotListItem;
import com.sysazo.local.sharecycle.presentation.spotlist.SpotListViewModel;
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;

import java.util.List;

public class FragmentSpotListBindingImpl extends FragmentSpotListBinding {

    /**
     * The 6 matches the number of binding slots that mapBindings fills and the constructor unpacks
     * by index.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(6);

    private static final SparseIntArray sViewsWithIds;

    static {
        // The input_toolbar layout included under the view in slot 2 goes into slot 4, which the
        // constructor casts to ToolbarBinding2. The view with id adview_spot_list is mapped to
        // slot 5 and becomes the ad view.
        sIncludes.setIncludes(2, new String[]{"input_toolbar"},
                new int[]{4}, new int[]{R.layout.input_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adview_spot_list, 5);
    }

    // Each bit marks a binding expression that has to be re-evaluated.
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    private final ProgressBar indicator;
    @NonNull
    private final LinearLayout noHitLayout;

    public FragmentSpotListBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                       @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes,
                sViewsWithIds));

    }

    private FragmentSpotListBindingImpl(DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        // The 3 is the number of local observable ids handled in onFieldChange: 0 for items, 1 for
        // the loaded flag and 2 for the toolbar binding. Slots 5, 4 and 3 become the ad view, the
        // included toolbar and the spot RecyclerView.
        super(bindingComponent, root, 3,
                (PublisherAdView) bindings[5],
                (ToolbarBinding2) bindings[4],
                (RecyclerView) bindings[3]);
        this.rootView = (ConstraintLayout) bindings[0];
        // The tags are cleared once the views have been located through them.
        this.rootView.setTag(null);
        this.indicator = (ProgressBar) bindings[1];
        this.indicator.setTag(null);
        this.noHitLayout = (LinearLayout) bindings[2];
        this.noHitLayout.setTag(null);
        this.localSpotList.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings sets every view, even before any
        // view model is set.
        invalidateAll();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches a change by the local id the observable was registered under in
        // updateRegistration.
        switch (localFieldId) {
            case 0: {
                return onChangeSpotListItems((ObservableField<List<SpotListItem>>) object, fieldId);
            }
            case 1: {
                return onChangeSpotListObservable1((ObservableBoolean) object, fieldId);
            }
            case 2: {
                return onChangeToolbarBinding((ToolbarBinding2) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Bits: 0x1 items changed, 0x2 loaded changed, 0x4 toolbar binding changed, 0x8 toolbar view
     * model set, 0x10 spot view model set, 0x20 full invalidation. The flags are copied and
     * cleared under the lock, so changes that arrive during the pass set fresh bits for the next
     * one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlag;
        synchronized (this) {
            dirtyFlag = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ObservableField<List<SpotListItem>> spotListItems = null;
        List<SpotListItem> item = null;
        SpotListViewModel spotViewModel = spotV;
        ObservableBoolean loaded = null;
        boolean isLoaded = false;
        int loadedVisibility = 0;
        int visibility = 0;
        ToolbarViewModel toolbarViewModel = toolbarV;
        if ((dirtyFlag & 0x33L) != 0) {
            if ((dirtyFlag & 0x31L) != 0) {
                if (spotViewModel != null) {
                    spotListItems = spotViewModel.getSpotItems();
                }
                // Moves listener 0 onto the current items field, or drops it when the view model
                // is null.
                updateRegistration(0, spotListItems);
                if (spotListItems != null) {
                    item = spotListItems.get();
                }
            }
            // Example: if only the loaded flag changed, dirtyFlag is 0x2. Then 0x32 & 0x2 is
            // nonzero, so this block and the visibility update run while the adapter update is
            // skipped.
            final long bindingLoaded = 0x32L & dirtyFlag;
            if (bindingLoaded != 0) {
                if (spotViewModel != null) {
                    loaded = spotViewModel.getLoaded();
                }
                updateRegistration(1, loaded);
                if (loaded != null) {
                    isLoaded = loaded.get();
                }
                if (bindingLoaded != 0) {
                    dirtyFlag |= isLoaded ? 0x80L : 0x40L;
                    dirtyFlag |= isLoaded ? 0x200L : 0x100L;
                }
                // Once loaded, the no-hit layout is shown and the indicator is hidden. Without a
                // view model or flag, isLoaded stays false, so the indicator shows.
                loadedVisibility = isLoaded ? View.VISIBLE : View.GONE;
                visibility = isLoaded ? View.GONE : View.VISIBLE;
            }
        }
        // Runs only for 0x8 (new toolbar view model) or 0x20.
        if ((dirtyFlag & 0x28L) != 0) {
            this.toolbar.setToolbarV(toolbarViewModel);
        }
        if ((dirtyFlag & 0x32L) != 0) {
            this.indicator.setVisibility(visibility);
            this.noHitLayout.setVisibility(loadedVisibility);
        }
        if ((dirtyFlag & 0x31L) != 0) {
            // Passes a null list when the view model or its field is null.
            SpotListBindingAdapter.updateAdapter(this.localSpotList, item);
        }

        // Runs the included toolbar's pending bindings after its view model has been handed over.
        executeBindingsOn(toolbar);
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        // The included toolbar keeps its own flags, so it is invalidated separately.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * fieldId 0 means the whole observable changed; other property ids report no change.
     */
    private boolean onChangeSpotListItems(ObservableField<List<SpotListItem>> spotListItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSpotListObservable1(ObservableBoolean loaded, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeToolbarBinding(ToolbarBinding2 toolbarv, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setToolbarV(@Nullable ToolbarViewModel toolbarv) {
        this.toolbarV = toolbarv;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();

    }

    @Override
    public void setSpotV(@Nullable SpotListViewModel spotV) {
        this.spotV = spotV;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();

    }

}
