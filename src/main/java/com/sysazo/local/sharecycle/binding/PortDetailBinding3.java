/*
 * Binds the port-detail screen to a PortDetailViewModel. The constructor unpacks the mapped views,
 * builds seven click listeners and schedules a full pass. Fourteen view-model observables are
 * registered under local field ids 0–5 and 7–14, and the included top menu bar uses id 6; a change
 * arrives in onFieldChange, which sets one bit in mDirtyFlags and asks for a rebind.
 * executeBindings takes and clears the flags under the lock, re-reads only the values whose bits
 * are dirty and writes them into text, color, visibility and bottom-sheet settings. Clicks return
 * through onItemClick to whatever view model is current at click time.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.common.SheetState;
import com.sysazo.local.sharecycle.common.TransportType;
import com.sysazo.local.sharecycle.listener.ItemClickListener.ItemClickCallback;
import com.sysazo.local.sharecycle.presentation.Pausable;
import com.sysazo.local.sharecycle.presentation.bindingadapter.BottomSheetBindings;
import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailViewModel;

/**
 * Implements ItemClickCallback so each listener built in the constructor can hand its click back
 * to onItemClick together with its source id.
 */
public class PortDetailBinding3 extends FragmentPortDetailBinding implements ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Thirty-nine slots cover binding indices 0–38: the root at 0, tagged views at 1–21, the
        // included top_menu_bar at 22 and views found by id at 23–38.
        sIncludes = new ViewDataBinding.IncludedLayouts(39);
        // The root layout (index 0) includes top_menu_bar, and its binding lands in slot 22 of the
        // mapped array.
        sIncludes.setIncludes(0, new String[]{"top_menu_bar"},
                new int[]{22}, new int[]{R.layout.top_menu_bar});
        // Views located by resource id rather than by tag, each paired with the array slot it
        // fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coordinatorLayout, 23);
        sViewsWithIds.put(R.id.port_detail_container, 24);
        sViewsWithIds.put(R.id.port_detail_basic_layout, 25);
        sViewsWithIds.put(R.id.border_list_head, 26);
        sViewsWithIds.put(R.id.available_text, 27);
        sViewsWithIds.put(R.id.show_route_section, 28);
        sViewsWithIds.put(R.id.linearLayout, 29);
        sViewsWithIds.put(R.id.port_texts_layout, 30);
        sViewsWithIds.put(R.id.divider, 31);
        sViewsWithIds.put(R.id.divider2, 32);
        sViewsWithIds.put(R.id.adview_port_detail, 33);
        sViewsWithIds.put(R.id.port_provider_map, 34);
        sViewsWithIds.put(R.id.divider3, 35);
        sViewsWithIds.put(R.id.textView, 36);
        sViewsWithIds.put(R.id.divider4, 37);
        sViewsWithIds.put(R.id.divider5, 38);
    }

    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces that with 0x20000
     * before any pass. Bit 1<<id stands for local field id 0–14 (0x1 up to 0x4000, with 0x40 being
     * the top menu bar), 0x10000 for a new view model and 0x20000 for a full invalidation. Always
     * read and written under synchronized(this).
     */
    private long mDirtyFlags = -1;
    /**
     * Seven click listeners, each carrying the source id that onItemClick switches on. They are
     * built once and attached to views only on a full invalidation.
     */
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback2;

    /**
     * Public entry point: mapBindings walks the inflated root and fills a 39-slot array with the
     * views and the included binding, which the private constructor then unpacks.
     */
    public PortDetailBinding3(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }

    private PortDetailBinding3(final DataBindingComponent bindingComponent, final View root,
                               final Object[] bindings) {
        // Fifteen is the local field count and matches ids 0–14 in onFieldChange. The casts fix
        // which slot feeds which view field, so changing an index in sIncludes or sViewsWithIds
        // would hand a different view to that field.
        super(bindingComponent, root, 15
                , (com.google.android.gms.ads.doubleclick.PublisherAdView) bindings[33]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[27]
                , (android.widget.ImageView) bindings[26]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.Button) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[20]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[23]
                , (android.view.View) bindings[31]
                , (android.view.View) bindings[32]
                , (android.view.View) bindings[35]
                , (android.view.View) bindings[37]
                , (android.view.View) bindings[38]
                , (android.widget.TextView) bindings[3]
                , (android.widget.LinearLayout) bindings[29]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[15]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.TextView) bindings[34]
                , (android.widget.TextView) bindings[18]
                , (android.widget.LinearLayout) bindings[30]
                , (android.widget.TextView) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (androidx.core.widget.NestedScrollView) bindings[1]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[36]
                , (com.sysazo.local.sharecycle.binding.PortDetailTopBinding) bindings[22]
                , (android.widget.TextView) bindings[6]
        );
        // Clears the tags that mapBindings used to locate each view in the inflated layout.
        this.availableUnitText.setTag(null);
        this.totalCountLayout.setTag(null);
        this.actionButton.setTag(null);
        this.bicycleCountLayout.setTag(null);
        this.categoryText.setTag(null);
        this.portDetailCompany.setTag(null);
        this.companyDetailText.setTag(null);
        this.statusText.setTag(null);
        this.addressText.setTag(null);
        this.bicycleCountText.setTag(null);
        this.portDetailCompanyLayout.setTag(null);
        this.rootLayout.setTag(null);
        this.companyLinkLayout.setTag(null);
        this.nameText.setTag(null);
        this.phoneNumberText.setTag(null);
        this.portDetailImage.setTag(null);
        this.providerLayout.setTag(null);
        this.providerText.setTag(null);
        this.totalCountText.setTag(null);
        this.availabilityLayout.setTag(null);
        this.portDetailScroll.setTag(null);
        this.updateTimeText.setTag(null);
        // Tags the root view with this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback7 = new com.sysazo.local.sharecycle.listener.ItemClickListener(this, 7);
        mCallback6 = new com.sysazo.local.sharecycle.listener.ItemClickListener(this, 6);
        mCallback1 = new com.sysazo.local.sharecycle.listener.ItemClickListener(this, 1);
        mCallback5 = new com.sysazo.local.sharecycle.listener.ItemClickListener(this, 5);
        mCallback4 = new com.sysazo.local.sharecycle.listener.ItemClickListener(this, 4);
        mCallback3 = new com.sysazo.local.sharecycle.listener.ItemClickListener(this, 3);
        mCallback2 = new com.sysazo.local.sharecycle.listener.ItemClickListener(this, 2);
        // Sets the full-invalidation bit and requests the first pass, so every view is filled and
        // every listener attached even before a view model is set.
        invalidateAll();
    }

    /**
     * Local field 7, the view model's details map. Only field id 0 sets bit 0x80, which makes the
     * next pass re-read nine keys and rewrite ten text views. Returning true lets the framework
     * request a rebind, and any other id returns false.
     */
    private boolean onChangeViewModelDetailMap(androidx.databinding.ObservableMap<java.lang.String, java.lang.String> map, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 0, the hasSpot flag; bit 0x1 drives the visibility of the detail scroll view.
     */
    private boolean onChangeViewModelAvailable(androidx.databinding.ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 11, the bottom-sheet state field; bit 0x800 re-reads the state and the base
     * listener and reapplies both to the scroll view.
     */
    private boolean onChangeViewModelPortList(androidx.databinding.ObservableField<com.sysazo.local.sharecycle.common.SheetState> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 10, the peek-height float; bit 0x400 reapplies it to the scroll view's bottom
     * sheet.
     */
    private boolean onChangeViewModelRatio(androidx.databinding.ObservableFloat observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 1, which executeBindings fills from getProviderVisibility; bit 0x2 updates only
     * providerText's visibility.
     */
    private boolean onChangeViewModelBikeCount(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 6, the included top menu bar. Bit 0x40 lies outside every mask in
     * executeBindings, so its only effect is a rebind whose closing executeBindingsOn call
     * refreshes the bar.
     */
    private boolean onChangeTopMenuBarBinding(com.sysazo.local.sharecycle.binding.PortDetailTopBinding PortDetailTopBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 8, the route-text map keyed by TransportType; bit 0x100 rewrites the bicycle and
     * total count texts.
     */
    private boolean onChangeViewModelVehicleCounts(androidx.databinding.ObservableMap<com.sysazo.local.sharecycle.common.TransportType, java.lang.String> map, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 2, filled from getImagesVisibility; bit 0x4 sets portDetailImage's visibility.
     */
    private boolean onChangeViewModelDockCount(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 3, filled from getSalesVisibility; bit 0x8 sets portDetailCompanyLayout's
     * visibility.
     */
    private boolean onChangeViewModelReturnCount(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 4, filled from getAvailableColor; bit 0x10 resets availableUnitText's text
     * color.
     */
    private boolean onChangeViewModelAvailableBikes(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 5, filled from getShareCycleVisibility; bit 0x20 sets availabilityLayout's
     * visibility.
     */
    private boolean onChangeViewModelTotalCount(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 9, filled from getActionVisibility; bit 0x200 sets actionButton's visibility.
     */
    private boolean onChangeViewModelWalkable(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 12, filled from getPhoneVisibility; bit 0x1000 sets phoneNumberText's
     * visibility.
     */
    private boolean onChangeViewModelPendingCount(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 13, filled from getNameVisibility; bit 0x2000 sets statusText's visibility.
     */
    private boolean onChangeViewModelFlag(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 14, filled from getCategoryVisibility; bit 0x4000 sets categoryText's
     * visibility.
     */
    private boolean onChangeViewModelVisibility(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(final int sourceId, final android.view.View callbackArg) {
        // Maps each source id to a view-model action: 1 categoryText to onBackTapped, 2
        // actionButton to onReloadTapped, 3 bicycleCountLayout to onDestinationTapped, 4
        // totalCountLayout to onOriginTapped, 5 phoneNumberText to onPhoneTapped, 6 providerLayout
        // to onPortInfoTapped and 7 companyLinkLayout to onOperatorTapped. Any other id does
        // nothing.
        switch (sourceId) {
            case 1: {
                // The model is read at click time, so a click that comes before a view model is
                // set, or after it is cleared to null, is dropped.
                final PortDetailViewModel viewModel = this.mPortDetailViewModel;
                if (viewModel != null) {
                    viewModel.onBackTapped();
                }
                break;
            }
            case 2: {
                final PortDetailViewModel viewModel = this.mPortDetailViewModel;
                if (viewModel != null) {
                    viewModel.onReloadTapped();
                }
                break;
            }
            case 3: {
                final PortDetailViewModel viewModel = this.mPortDetailViewModel;
                if (viewModel != null) {
                    viewModel.onDestinationTapped();
                }
                break;
            }
            case 4: {
                final PortDetailViewModel viewModel = this.mPortDetailViewModel;
                if (viewModel != null) {
                    viewModel.onOriginTapped();
                }
                break;
            }
            case 5: {
                final PortDetailViewModel viewModel = this.mPortDetailViewModel;
                if (viewModel != null) {
                    viewModel.onPhoneTapped();
                }
                break;
            }
            case 6: {
                final PortDetailViewModel viewModel = this.mPortDetailViewModel;
                if (viewModel != null) {
                    viewModel.onPortInfoTapped();
                }
                break;
            }
            case 7: {
                final PortDetailViewModel viewModel = this.mPortDetailViewModel;
                if (viewModel != null) {
                    viewModel.onOperatorTapped();
                }
                break;
            }
        }
    }

    /**
     * Stores the new model and sets bit 0x10000. That bit is part of every read mask, so the next
     * pass re-reads all fourteen observables from the new model, and updateRegistration replaces
     * the listeners left on the old one.
     */
    @Override
    public void setPortDetailViewModel(final PortDetailViewModel viewModel) {
        this.mPortDetailViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10000L;
        }
        // Tells observers of this binding that its view-model variable changed, then schedules the
        // pass.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. The local field id selects both the
     * handler and the cast, so it must match what executeBindings registered under that id; for
     * example, id 10 must be an ObservableFloat and id 11 an ObservableField. Ids outside 0–14
     * return false.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelAvailable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelBikeCount((androidx.databinding.ObservableInt) object, fieldId);
            case 2:
                return onChangeViewModelDockCount((androidx.databinding.ObservableInt) object, fieldId);
            case 3:
                return onChangeViewModelReturnCount((androidx.databinding.ObservableInt) object, fieldId);
            case 4:
                return onChangeViewModelAvailableBikes((androidx.databinding.ObservableInt) object, fieldId);
            case 5:
                return onChangeViewModelTotalCount((androidx.databinding.ObservableInt) object, fieldId);
            case 6:
                return onChangeTopMenuBarBinding((com.sysazo.local.sharecycle.binding.PortDetailTopBinding) object, fieldId);
            case 7:
                return onChangeViewModelDetailMap((androidx.databinding.ObservableMap<java.lang.String, java.lang.String>) object, fieldId);
            case 8:
                return onChangeViewModelVehicleCounts((androidx.databinding.ObservableMap<com.sysazo.local.sharecycle.common.TransportType, java.lang.String>) object, fieldId);
            case 9:
                return onChangeViewModelWalkable((androidx.databinding.ObservableInt) object, fieldId);
            case 10:
                return onChangeViewModelRatio((androidx.databinding.ObservableFloat) object, fieldId);
            case 11:
                return onChangeViewModelPortList((androidx.databinding.ObservableField<com.sysazo.local.sharecycle.common.SheetState>) object, fieldId);
            case 12:
                return onChangeViewModelPendingCount((androidx.databinding.ObservableInt) object, fieldId);
            case 13:
                return onChangeViewModelFlag((androidx.databinding.ObservableInt) object, fieldId);
            case 14:
                return onChangeViewModelVisibility((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Runs one rebind pass in two phases: it first reads each value whose bit is dirty, then
     * writes only to the views those bits cover.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change that arrives during the pass
        // sets a fresh bit and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // A snapshot for this pass; every read below also handles a null model.
        final PortDetailViewModel viewModel = mPortDetailViewModel;
        // The defaults stay in place when the model or an observable is null: int 0 (which is
        // View.VISIBLE for the visibilities), null strings and a peek height of 0.0f.
        int availableUnitTextColor = 0;
        java.lang.String actionForBicycle = null;
        java.lang.String address = null;
        java.lang.String company = null;
        int detailVisibility = 0;
        int providerVisibility = 0;
        int portIconVisibility = 0;
        int companyVisibility = 0;
        int availabilityVisibility = 0;
        BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = null;
        float peekHeight = 0.0f;
        Pausable pausable = null;
        java.lang.String category = null;
        SheetState sheetState = null;
        java.lang.String updateTime = null;
        java.lang.String provider = null;
        java.lang.String phoneNumber = null;
        java.lang.String bicycleCount = null;
        java.lang.String totalCount = null;
        int actionButtonVisibility = 0;
        int phoneNumberVisibility = 0;
        java.lang.String name = null;
        int categoryVisibility = 0;
        java.lang.String availableUnit = null;
        int statusVisibility = 0;

        // each observable is read only when its own bit or the view model bit is dirty
        if ((dirtyFlags & 0x37fbfL) != 0) {

            // The outer mask 0x37fbf covers every local field bit except 0x40, plus 0x10000 and
            // 0x20000. Each inner mask is 0x30000 plus one field bit, so the full-invalidation bit
            // also forces a read. After invalidateAll, for example, dirty is 0x20000, and 0x20000
            // & 0x30001 is nonzero, so hasSpot is read.
            if ((dirtyFlags & 0x30001L) != 0) {
                androidx.databinding.ObservableBoolean detailVisible = null;
                if (viewModel != null) {
                    detailVisible = viewModel.getHasSpot();
                }
                // Registers the field under local id 0 so later changes come back through
                // onFieldChange; a null value drops any earlier registration for that id.
                updateRegistration(0, detailVisible);

                boolean visible = false;
                if (detailVisible != null) {
                    visible = detailVisible.get();
                }
                // Records in the local copy of the flags which branch was taken; mDirtyFlags
                // itself is not changed here.
                if ((dirtyFlags & 0x30001L) != 0) {
                    if (visible) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                // When hasSpot is true the detail scroll view is shown; a false or missing flag
                // hides it with GONE, so it takes up no space.
                detailVisibility = visible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x30800L) != 0) {
                androidx.databinding.ObservableField<SheetState> sheetStateField = null;
                if (viewModel != null) {
                    // The base listener is read in the same block as the sheet state because both
                    // feed the single setState call at the end.
                    pausable = viewModel.getBaseListener();
                    sheetStateField = viewModel.getBottomSheetState();
                }
                updateRegistration(11, sheetStateField);

                if (sheetStateField != null) {
                    sheetState = sheetStateField.get();
                }
            }
            if ((dirtyFlags & 0x30002L) != 0) {
                androidx.databinding.ObservableInt observable = null;
                if (viewModel != null) {
                    observable = viewModel.getProviderVisibility();
                }
                updateRegistration(1, observable);

                if (observable != null) {
                    // Visibility ints are passed straight to setVisibility, so the model must
                    // supply View constants; when there is no model, the default 0 makes
                    // providerText visible.
                    providerVisibility = observable.get();
                }
            }
            if ((dirtyFlags & 0x30004L) != 0) {
                androidx.databinding.ObservableInt observable = null;
                if (viewModel != null) {
                    observable = viewModel.getImagesVisibility();
                }
                updateRegistration(2, observable);

                if (observable != null) {
                    portIconVisibility = observable.get();
                }
            }
            if ((dirtyFlags & 0x30008L) != 0) {
                androidx.databinding.ObservableInt observable = null;
                if (viewModel != null) {
                    observable = viewModel.getSalesVisibility();
                }
                updateRegistration(3, observable);

                if (observable != null) {
                    companyVisibility = observable.get();
                }
            }
            if ((dirtyFlags & 0x30010L) != 0) {
                androidx.databinding.ObservableInt observable = null;
                if (viewModel != null) {
                    observable = viewModel.getAvailableColor();
                }
                updateRegistration(4, observable);

                if (observable != null) {
                    // The color int goes to setTextColor unchanged, and the default 0 is a fully
                    // transparent color.
                    availableUnitTextColor = observable.get();
                }
            }
            if ((dirtyFlags & 0x30020L) != 0) {
                androidx.databinding.ObservableInt observable = null;
                if (viewModel != null) {
                    observable = viewModel.getShareCycleVisibility();
                }
                updateRegistration(5, observable);

                if (observable != null) {
                    availabilityVisibility = observable.get();
                }
            }
            if ((dirtyFlags & 0x30080L) != 0) {
                androidx.databinding.ObservableMap<java.lang.String, java.lang.String> detailMap = null;
                if (viewModel != null) {
                    detailMap = viewModel.getDetails();
                }
                updateRegistration(7, detailMap);

                // A key missing from the map yields null, which clears the matching text. The
                // "company" value feeds two views.
                if (detailMap != null) {
                    name = detailMap.get("name");
                    actionForBicycle = detailMap.get("action_for_bicycle");
                    address = detailMap.get("address");
                    company = detailMap.get("company");
                    availableUnit = detailMap.get("available_unit");
                    updateTime = detailMap.get("update_time");
                    provider = detailMap.get("provider");
                    phoneNumber = detailMap.get("phone_number");
                    category = detailMap.get("category");
                }
            }
            if ((dirtyFlags & 0x30100L) != 0) {
                androidx.databinding.ObservableMap<TransportType, java.lang.String> vehicleCounts = null;
                if (viewModel != null) {
                    vehicleCounts = viewModel.getRouteTexts();
                }
                updateRegistration(8, vehicleCounts);

                // Only the BICYCLE and TOTAL entries are read; any other TransportType key is
                // ignored.
                if (vehicleCounts != null) {
                    bicycleCount = vehicleCounts.get(TransportType.BICYCLE);
                    totalCount = vehicleCounts.get(TransportType.TOTAL);
                }
            }
            if ((dirtyFlags & 0x30200L) != 0) {
                androidx.databinding.ObservableInt observable = null;
                if (viewModel != null) {
                    observable = viewModel.getActionVisibility();
                }
                updateRegistration(9, observable);

                if (observable != null) {
                    actionButtonVisibility = observable.get();
                }
            }
            if ((dirtyFlags & 0x30400L) != 0) {
                androidx.databinding.ObservableFloat observable = null;
                if (viewModel != null) {
                    observable = viewModel.getPeekHeight();
                }
                updateRegistration(10, observable);

                if (observable != null) {
                    // With no model this stays 0.0f, and that is the peek height applied.
                    peekHeight = observable.get();
                }
            }
            if ((dirtyFlags & 0x31000L) != 0) {
                androidx.databinding.ObservableInt observable = null;
                if (viewModel != null) {
                    observable = viewModel.getPhoneVisibility();
                }
                updateRegistration(12, observable);

                if (observable != null) {
                    phoneNumberVisibility = observable.get();
                }
            }
            // The callback comes from a plain getter rather than an observable, so it is refreshed
            // only when the view model changes or on a full invalidation.
            if ((dirtyFlags & 0x30000L) != 0 && viewModel != null) {
                bottomSheetCallback = viewModel.getBottomSheetCallback();
            }
            if ((dirtyFlags & 0x32000L) != 0) {
                androidx.databinding.ObservableInt observable = null;
                if (viewModel != null) {
                    observable = viewModel.getNameVisibility();
                }
                updateRegistration(13, observable);

                // Name visibility controls statusText, not nameText.
                if (observable != null) {
                    statusVisibility = observable.get();
                }
            }
            if ((dirtyFlags & 0x34000L) != 0) {
                androidx.databinding.ObservableInt observable = null;
                if (viewModel != null) {
                    observable = viewModel.getCategoryVisibility();
                }
                updateRegistration(14, observable);

                if (observable != null) {
                    categoryVisibility = observable.get();
                }
            }
        }

        // Each write block tests the same mask as its read block, so a view is touched only when
        // its value was just recomputed.
        if ((dirtyFlags & 0x30080L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.availableUnitText, availableUnit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, actionForBicycle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryText, category);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.portDetailCompany, company);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.companyDetailText, company);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, address);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneNumberText, phoneNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.providerText, provider);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.updateTimeText, updateTime);
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            this.availableUnitText.setTextColor(availableUnitTextColor);
        }
        // Listeners are attached only when the full-invalidation bit 0x20000 is set, normally once
        // from the constructor. A new view model needs no reattachment because the listeners
        // resolve the model at click time.
        if ((dirtyFlags & 0x20000L) != 0) {
            this.totalCountLayout.setOnClickListener(mCallback4);
            this.actionButton.setOnClickListener(mCallback2);
            this.bicycleCountLayout.setOnClickListener(mCallback3);
            this.categoryText.setOnClickListener(mCallback1);
            this.companyLinkLayout.setOnClickListener(mCallback7);
            this.phoneNumberText.setOnClickListener(mCallback5);
            this.providerLayout.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0x34000L) != 0) {
            this.categoryText.setVisibility(categoryVisibility);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            this.statusText.setVisibility(statusVisibility);
        }
        if ((dirtyFlags & 0x30100L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bicycleCountText, bicycleCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalCountText, totalCount);
        }
        if ((dirtyFlags & 0x30008L) != 0) {
            this.portDetailCompanyLayout.setVisibility(companyVisibility);
        }
        if ((dirtyFlags & 0x31000L) != 0) {
            this.phoneNumberText.setVisibility(phoneNumberVisibility);
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            this.portDetailImage.setVisibility(portIconVisibility);
        }
        if ((dirtyFlags & 0x30002L) != 0) {
            this.providerText.setVisibility(providerVisibility);
        }
        if ((dirtyFlags & 0x30020L) != 0) {
            this.availabilityLayout.setVisibility(availabilityVisibility);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            this.portDetailScroll.setVisibility(detailVisibility);
        }
        // Both values are tied to the view model itself, so they are updated only on a new model
        // or a full invalidation; the top bar receives the same model.
        if ((dirtyFlags & 0x30000L) != 0) {
            BottomSheetBindings.setBottomSheetCallback(this.portDetailScroll, bottomSheetCallback);
            this.topMenuBar.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            BottomSheetBindings.setPeekHeight(this.portDetailScroll, peekHeight);
        }
        if ((dirtyFlags & 0x30800L) != 0) {
            // The state and the base listener both come from the 0x800 read block, so they always
            // belong to the same model snapshot.
            BottomSheetBindings.setState(this.portDetailScroll, sheetState, pausable);
        }
        // Runs the included bar's own pending bindings on every pass, which is how a change
        // flagged only by bit 0x40 reaches the screen.
        ViewDataBinding.executeBindingsOn(topMenuBar);
    }

    /**
     * Overwrites the flags instead of ORing into them: the single bit 0x20000 is enough because
     * every read and write mask includes it. The included bar is invalidated as well, so its next
     * pass is also complete.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20000L;
        }

        topMenuBar.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any of its own bits is set or the included bar has pending bindings;
     * the flags are checked under the same lock that sets them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topMenuBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
}
