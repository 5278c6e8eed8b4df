/*
 * Binds the spot search layout, tracking five `ObservableBoolean`s from `SpotSearchViewModel`
 * through bits in `mDirtyFlags`, and turning each into the visibility of one view. A setter or an
 * observable change sets a bit and leads to `requestRebind`. `executeBindings` then takes and
 * clears the flags, re-fetches and re-registers each affected observable, applies the
 * visibilities, passes the toolbar model to the included toolbar binding and runs that binding.
 * Bits 0x1 to 0x10 are the observables, 0x20 is the toolbar binding, 0x40 the toolbar model, 0x80
 * the search model and 0x100 a full invalidate.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.presentation.spotsearch.SpotSearchViewModel;
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;

public class FragmentSpotSearchBindingImpl extends FragmentSpotSearchBinding {

    /**
     * Nine slots: indices 0 to 8 of the `bindings` array that `mapBindings` returns.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(9);

    private static final SparseIntArray sViewsWithIds;

    static {
        // The root at slot 0 includes the `input_toolbar` layout, whose binding object lands in
        // slot 6.
        sIncludes.setIncludes(0, new String[]{"input_toolbar"},
                new int[]{6}, new int[]{R.layout.input_toolbar});
        // Views found by id fill slots 4, 5, 7 and 8. Slots 0 to 3 are not listed here, and the
        // constructor clears their tags after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.no_history_layout, 4);
        sViewsWithIds.put(R.id.no_hit_layout, 5);
        sViewsWithIds.put(R.id.history_title, 7);
        sViewsWithIds.put(R.id.history_view, 8);
    }

    // Each bit marks a binding expression that has to be re-evaluated.
    private long mDirtyFlags = -1L;

    /**
     * Slot 0, the layout root; kept only to clear its tag.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Slot 3; its visibility follows the loading flag.
     */
    @NonNull
    private final ProgressBar indicator;

    public FragmentSpotSearchBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                         @NonNull View root) {
        // `mapBindings` walks the inflated tree once, placing each view or included binding into
        // its numbered slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes,
                sViewsWithIds));

    }

    private FragmentSpotSearchBindingImpl(DataBindingComponent bindingComponent, View root,
                                          Object[] bindings) {
        // There are six local fields (ids 0 to 5), matching the cases in `onFieldChange`. Slots go
        // to fields as follows: 2 to historyView, 1 to historylayout, 7 to historyTitle, 8 to
        // noHitView, 6 to inputToolbar, 4 to vTitle and 5 to vNoHit.
        super(bindingComponent, root, 6,
                (RecyclerView) bindings[2],
                (LinearLayout) bindings[1],
                (TextView) bindings[7],
                (RecyclerView) bindings[8],
                (ToolbarBinding2) bindings[6],
                (View) bindings[4],
                (View) bindings[5]);
        // Clearing the tags stops these views from being taken as unbound binding markers later.
        this.historyView.setTag(null);
        this.historylayout.setTag(null);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.indicator = (ProgressBar) bindings[3];
        this.indicator.setTag(null);
        setRootTag(root);
        // Sets flag 0x100, which is part of every mask in `executeBindings`, so the first pass
        // evaluates all expressions.
        invalidateAll();

    }

    /**
     * `localFieldId` is the slot passed to `updateRegistration`. Returning true marks a change
     * that needs a rebind; unknown ids return false and are ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeSpotSearchObservable0((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return onChangeSpotSearchObservable1((ObservableBoolean) object, fieldId);
            }
            case 2: {
                return onChangeSpotSearchObservable2((ObservableBoolean) object, fieldId);
            }
            case 3: {
                return onChangeSpotSearchObservable3((ObservableBoolean) object, fieldId);
            }
            case 4: {
                return onChangeSpotSearchObservable4((ObservableBoolean) object, fieldId);
            }
            case 5: {
                return onChangeToolbarBinding((ToolbarBinding2) object, fieldId);
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlag;
        // Flags are read and zeroed under the lock. A change that arrives during this pass sets
        // fresh bits and causes another pass, rather than being lost.
        synchronized (this) {
            dirtyFlag = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ObservableBoolean isSearching = null;
        boolean isSearch = false;
        int historyVisibility = 0;
        ObservableBoolean isLoading = null;
        boolean isLoad = false;
        ObservableBoolean isNoHitLayout = null;
        boolean isNoHit = false;
        ObservableBoolean isHistoryContent = null;
        boolean isHistoryLayoutV = false;
        ObservableBoolean isHistory = null;
        boolean isNoSearch = false;
        int progressVisibility = 0;
        int nohitVisibility = 0;
        int historyLauoutVisibility = 0;
        SpotSearchViewModel spotSearchV = mSpotSearchViewModel;
        int historyContentVisibility = 0;
        ToolbarViewModel toolbarV = mToolbarViewModel;
        // 0x19F combines 0x100, 0x80 and the five observable bits. For example, replacing the view
        // model sets 0x80, which matches every sub-mask, so all five observables are fetched
        // again.
        if ((dirtyFlag & 0x19FL) != 0) {
            // 0x181 means a full invalidate, a new view model, or a change in the searching flag.
            if ((dirtyFlag & 0x181L) != 0) {
                if (spotSearchV != null) {
                    isSearching = spotSearchV.getSearching();
                }
                // Moves the listener in slot 0 to the current observable, or drops it when the
                // view model or observable is null. Later changes then reach case 0 of
                // `onFieldChange`.
                updateRegistration(0, isSearching);
                if (isSearching != null) {
                    isSearch = isSearching.get();
                }
                // The high bits only record which branch was taken; no mask below tests them.
                if ((dirtyFlag & 0x181L) != 0) {
                    if (isSearch) {
                        dirtyFlag |= 0x40000L;
                    } else {
                        dirtyFlag |= 0x20000L;
                    }
                }
                // With no view model, `isSearch` stays false, so the view is GONE.
                historyVisibility = isSearch ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlag & 0x182L) != 0) {
                if (spotSearchV != null) {
                    // The `historyEmpty` flag drives `vTitle`, the view mapped from
                    // `no_history_layout`.
                    isNoHitLayout = spotSearchV.getHistoryEmpty();
                }
                updateRegistration(1, isNoHitLayout);
                if (isNoHitLayout != null) {
                    isNoHit = isNoHitLayout.get();
                }
                if ((dirtyFlag & 0x182L) != 0) {
                    if (isNoHit) {
                        dirtyFlag |= 0x10000L;
                    } else {
                        dirtyFlag |= 0x8000L;
                    }
                }
                nohitVisibility = isNoHit ? View.VISIBLE : View.GONE;
            }
            // The mask is held in a local because it is tested twice and `dirtyFlag` changes
            // between the two tests.
            final long bindingLoading = 0x184L & dirtyFlag;
            if (bindingLoading != 0) {
                if (spotSearchV != null) {
                    isLoading = spotSearchV.getLoading();
                }
                updateRegistration(2, isLoading);
                if (isLoading != null) {
                    isLoad = isLoading.get();
                }
                if (bindingLoading != 0) {
                    if (isLoad) {
                        dirtyFlag |= 0x4000L;
                    } else {
                        dirtyFlag |= 0x2000L;
                    }
                }
                progressVisibility = isLoad ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlag & 0x188L) != 0) {
                if (spotSearchV != null) {
                    isHistoryContent = spotSearchV.getHistoryVisible();
                }
                updateRegistration(3, isHistoryContent);
                if (isHistoryContent != null) {
                    isHistoryLayoutV = isHistoryContent.get();
                }
                if ((dirtyFlag & 0x188L) != 0) {
                    if (isHistoryLayoutV) {
                        dirtyFlag |= 0x400L;
                    } else {
                        dirtyFlag |= 0x200L;
                    }
                }
                // This flag alone uses INVISIBLE, so the layout keeps its space when hidden; the
                // others use GONE.
                historyContentVisibility = isHistoryLayoutV ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlag & 0x190L) != 0) {
                if (spotSearchV != null) {
                    // The `emptyResult` flag drives `vNoHit`, the view mapped from
                    // `no_hit_layout`.
                    isHistory = spotSearchV.getEmptyResult();
                }
                updateRegistration(4, isHistory);
                if (isHistory != null) {
                    isNoSearch = isHistory.get();
                }
                if ((dirtyFlag & 0x190L) != 0) {
                    if (isNoSearch) {
                        dirtyFlag |= 0x1000L;
                    } else {
                        dirtyFlag |= 0x800L;
                    }
                }
                historyLauoutVisibility = isNoSearch ? View.VISIBLE : View.GONE;
            }
        }
        // Each view is updated only if its own mask matched, so its visibility local has been
        // computed.
        if ((dirtyFlag & 0x181L) != 0) {
            this.historyView.setVisibility(historyVisibility);
        }
        if ((dirtyFlag & 0x188L) != 0) {
            this.historylayout.setVisibility(historyContentVisibility);
        }
        // 0x140 means a new toolbar model was set or a full invalidate; the model may be null.
        if ((dirtyFlag & 0x140L) != 0) {
            this.inputToolbar.setToolbarV(toolbarV);
        }
        if ((dirtyFlag & 0x184L) != 0) {
            this.indicator.setVisibility(progressVisibility);
        }
        if ((dirtyFlag & 0x182L) != 0) {
            this.vTitle.setVisibility(nohitVisibility);
        }
        if ((dirtyFlag & 0x190L) != 0) {
            this.vNoHit.setVisibility(historyLauoutVisibility);
        }

        // Runs any bindings pending in the included toolbar within this same pass.
        executeBindingsOn(inputToolbar);
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than adding to them, since 0x100 already covers every
            // expression.
            mDirtyFlags = 0x100L;
        }
        // The child is invalidated as well, so it also rebinds completely.
        inputToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding also counts as pending when only the included toolbar has work left.
        if (inputToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private boolean onChangeSpotSearchObservable0(ObservableBoolean isSearching, int fieldId) {
        // The observables report field id 0 when their whole value changes, which is what
        // `ObservableBoolean.set` sends. Other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeToolbarBinding(ToolbarBinding2 toolbarBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSpotSearchObservable1(ObservableBoolean isHistoryEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSpotSearchObservable2(ObservableBoolean isLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSpotSearchObservable3(ObservableBoolean isHistoryLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSpotSearchObservable4(ObservableBoolean isNoSearch, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSpotSearchViewModel(@Nullable SpotSearchViewModel spotSearchV) {
        // The new model's observables are registered in the next `executeBindings`, not here.
        this.mSpotSearchViewModel = spotSearchV;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        // Notifies listeners of this binding with property id 2, then schedules `executeBindings`.
        notifyPropertyChanged(2);
        super.requestRebind();

    }

    @Override
    public void setToolbarViewModel(@Nullable ToolbarViewModel toolbarViewModel) {
        // Setting bit 0x40 makes the next pass forward this model to `inputToolbar`.
        this.mToolbarViewModel = toolbarViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();

    }

}
