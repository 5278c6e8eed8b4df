/*
 * Binds the company list screen: the observed items list of a CompanyListViewModel is pushed into
 * the RecyclerView through CompanyListFragment.updateList, and a ToolbarViewModel is handed to the
 * included toolbar binding. Setters and field callbacks only set bits in mDirtyFlags.
 * executeBindings takes a snapshot of those bits, applies only the affected updates and then runs
 * the toolbar's own pending bindings. The ad view is located but not bound here.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.R;

public class CompanyListBindingImpl extends CompanyListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final android.widget.LinearLayout rootLayout;

    // 0x1 items, 0x2 toolbar, 0x4 toolbar view model, 0x8 company list view model, 0x10 initial binding
    private long mDirtyFlags = -1L;

    public CompanyListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root LinearLayout, 1 is the tagged RecyclerView, 2 is the included
        // toolbar and 3 is the ad view found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CompanyListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 for the observed items field and slot 1 for the toolbar
        // binding.
        super(bindingComponent, root, 2,
                (com.google.android.gms.ads.doubleclick.PublisherAdView) bindings[3],
                (androidx.recyclerview.widget.RecyclerView) bindings[1],
                (ToolbarBinding) bindings[2]);
        this.companyList.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x10 bit alone is enough, since it appears in both masks that
                // executeBindings checks.
                mDirtyFlags = 0x10L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setToolbarViewModel(com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel ToolbarViewModel) {
        this.mToolbarViewModel = ToolbarViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setCompanyListViewModel(com.sysazo.local.sharecycle.presentation.companylist.CompanyListViewModel CompanyListViewModel) {
        this.mCompanyListViewModel = CompanyListViewModel;
        synchronized(this) {
            // Bit 0x8 falls in mask 0x19, so the next pass reads the items field again from the
            // new view model and registers it again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCompanyListItems((androidx.databinding.ObservableField<java.util.List<com.sysazo.local.sharecycle.presentation.companylist.CompanyListItem>>) object, fieldId);
            case 1 :
                return onChangeToolbar((ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCompanyListItems(androidx.databinding.ObservableField<java.util.List<com.sysazo.local.sharecycle.presentation.companylist.CompanyListItem>> CompanyListItems, int fieldId) {
        // Any fieldId other than 0 is ignored and reports no change.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(ToolbarBinding Toolbar, int fieldId) {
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
        // The flags are copied and reset under the lock, so updates that arrive during a pass are
        // kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.sysazo.local.sharecycle.presentation.companylist.CompanyListItem> companyListViewModelItemsGet = null;
        com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel toolbarViewModel = mToolbarViewModel;
        androidx.databinding.ObservableField<java.util.List<com.sysazo.local.sharecycle.presentation.companylist.CompanyListItem>> companyListViewModelItems = null;
        com.sysazo.local.sharecycle.presentation.companylist.CompanyListViewModel companyListViewModel = mCompanyListViewModel;

        if ((dirtyFlags & 0x19L) != 0) {



                if (companyListViewModel != null) {
                    // read companyListViewModel.items
                    companyListViewModelItems = companyListViewModel.getItems();
                }
                // Observing the field in slot 0 makes a later set on it call
                // onChangeCompanyListItems, which sets 0x1 and requests a rebind; replacing the
                // view model moves the registration to the new field.
                updateRegistration(0, companyListViewModelItems);


                if (companyListViewModelItems != null) {
                    // read companyListViewModel.items.get()
                    companyListViewModelItemsGet = companyListViewModelItems.get();
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // updateList receives null when either the view model or its items field is null.
            com.sysazo.local.sharecycle.presentation.companylist.CompanyListFragment.updateList(this.companyList, companyListViewModelItemsGet);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.toolbar.setViewModel(toolbarViewModel);
        }
        // Runs after the toolbar view model has been set, so the included binding applies it in
        // the same pass.
        executeBindingsOn(toolbar);
    }

    static {
        // The toolbar layout is included under root slot 0 into slot 2, and adview_company_list
        // maps to slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adview_company_list, 3);
    }
}
