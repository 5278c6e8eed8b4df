/*
 * Binds the app information screen: the root LinearLayout, an included toolbar binding, four label
 * TextViews that pass taps to AppInfoViewModel, and a footer TextView that shows the view model's
 * observed version text. Setters and observed-field callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes a snapshot of those bits and updates only the
 * views whose mask matches it. The toolbar is a nested binding, and this binding checks,
 * invalidates and executes its pending work together with its own.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.listener.ItemClickListener;

/**
 * Implements ItemClickCallback so that the four label listeners built in the constructor all call
 * back into onItemClick on this binding.
 */
public class AppInfoBindingImpl extends AppInfoBinding implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final android.widget.LinearLayout rootLayout;
    /**
     * Each listener carries the source id given in the constructor, and the numbering does not
     * follow the field names; for example, mCallback7 has id 4.
     */
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback5;

    // 0x1 version info, 0x2 toolbar, 0x4 toolbar view model, 0x8 app info view model, 0x10 initial binding
    private long mDirtyFlags = -1L;

    public AppInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 15-slot array: slot 0 is the root, slots 1 to 5 are the tagged
        // TextViews, slot 6 is the included toolbar and slots 7 to 14 are the views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private AppInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count: one slot for the observed version field (id 0) and
        // one for the toolbar (id 1), matching the cases in onFieldChange.
        super(bindingComponent, root, 2,
                (android.widget.ImageView) bindings[7],
                (android.widget.TextView) bindings[8],
                (android.widget.TextView) bindings[9],
                (android.view.View) bindings[10],
                (android.view.View) bindings[11],
                (android.view.View) bindings[12],
                (android.view.View) bindings[13],
                (android.view.View) bindings[14],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[2],
                (ToolbarBinding) bindings[6],
                (android.widget.TextView) bindings[1]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The tags on the root and the bound TextViews are set to null after mapping, and
        // setRootTag then stores this binding on the root view.
        this.rootLayout.setTag(null);
        this.labelText1.setTag(null);
        this.labelText2.setTag(null);
        this.labelText3.setTag(null);
        this.labelText4.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback3 = new ItemClickListener(this, 1);
        this.mCallback7 = new ItemClickListener(this, 4);
        this.mCallback4 = new ItemClickListener(this, 2);
        this.mCallback5 = new ItemClickListener(this, 3);
        // The click listeners are attached only when the 0x10 bit is present, and invalidateAll
        // supplies that bit for the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them, because 0x10 is in every mask that
                // executeBindings tests and so forces a full rebind on its own.
                mDirtyFlags = 0x10L;
        }
        // The included toolbar is invalidated too, so its own views are rebound when
        // executeBindingsOn runs it.
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work also counts if the nested toolbar still has bindings that have not been
        // executed.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setAppInfoViewModel(com.sysazo.local.sharecycle.presentation.appinfo.AppInfoViewModel AppInfoViewModel) {
        this.mAppInfoViewModel = AppInfoViewModel;
        synchronized(this) {
            // Bit 0x8 is in mask 0x19, so the footer text is read again from the new view model;
            // clicks read mAppInfoViewModel directly and need no rebind.
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding that the property changed, and then requestRebind
        // schedules executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setToolbarViewModel(com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel ToolbarViewModel) {
        this.mToolbarViewModel = ToolbarViewModel;
        synchronized(this) {
            // Bit 0x4 falls only in mask 0x14, which pushes the toolbar view model into the
            // included toolbar binding.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: slot 0 is the version field registered in
        // executeBindings, and slot 1 carries a ToolbarBinding.
        switch (localFieldId) {
            case 0 :
                return onChangeAppInfoViewModel((com.sysazo.local.sharecycle.util.StringObservableField) object, fieldId);
            case 1 :
                return onChangeToolbar((ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppInfoViewModel(com.sysazo.local.sharecycle.util.StringObservableField AppInfoViewModel, int fieldId) {
        // Only field id 0 marks the version text dirty; any other id returns false, so no rebind
        // is requested for it.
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
        // Copies and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String appInfoViewModelVersionInfo = null;
        com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel toolbarViewModel = mToolbarViewModel;
        com.sysazo.local.sharecycle.presentation.appinfo.AppInfoViewModel appInfoViewModel = mAppInfoViewModel;
        com.sysazo.local.sharecycle.util.StringObservableField appInfoViewModelVersionInfoJavaLangObjectNull = null;

        // Mask 0x19 covers the initial pass, a new view model and a change to the version field.
        // For example, after setAppInfoViewModel the flags are 0x8, and 0x8 & 0x19 is nonzero, so
        // the field is read again.
        if ((dirtyFlags & 0x19L) != 0) {



                if (appInfoViewModel != null) {
                    // read appInfoViewModel.versionInfo
                    appInfoViewModelVersionInfoJavaLangObjectNull = appInfoViewModel.getVersionInfo();
                }
                // Registers the current field in slot 0 so that its later changes come back
                // through onFieldChange; with a null view model this registers null, and the
                // footer text is then set to null.
                updateRegistration(0, appInfoViewModelVersionInfoJavaLangObjectNull);


                if (appInfoViewModelVersionInfoJavaLangObjectNull != null) {
                    // read appInfoViewModel.versionInfo.get()
                    appInfoViewModelVersionInfo = appInfoViewModelVersionInfoJavaLangObjectNull.get();
                }
        }
        // Listeners are attached only on the initial or invalidated pass, since they are fixed
        // objects created in the constructor.
        if ((dirtyFlags & 0x10L) != 0) {

            this.labelText1.setOnClickListener(mCallback7);
            this.labelText2.setOnClickListener(mCallback4);
            this.labelText3.setOnClickListener(mCallback5);
            this.labelText4.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.toolbarLayout.setViewModel(toolbarViewModel);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, appInfoViewModelVersionInfo);
        }
        // Runs the included toolbar's pending bindings after this binding's own updates, including
        // the view model just set on it.
        executeBindingsOn(toolbarLayout);
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the view model at tap time, so a tap before setAppInfoViewModel, or after it is
        // set to null, does nothing.
        com.sysazo.local.sharecycle.presentation.appinfo.AppInfoViewModel appInfoViewModel = mAppInfoViewModel;
        boolean appInfoViewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                appInfoViewModelJavaLangObjectNull = (appInfoViewModel) != (null);
                if (appInfoViewModelJavaLangObjectNull) {
                    appInfoViewModel.onRegulationClick();
                }
                break;
            }
            case 4: {
                appInfoViewModelJavaLangObjectNull = (appInfoViewModel) != (null);
                if (appInfoViewModelJavaLangObjectNull) {
                    appInfoViewModel.onLicenseClick();
                }
                break;
            }
            case 2: {
                appInfoViewModelJavaLangObjectNull = (appInfoViewModel) != (null);
                if (appInfoViewModelJavaLangObjectNull) {
                    appInfoViewModel.onPrivacyPolicyClick();
                }
                break;
            }
            case 3: {
                appInfoViewModelJavaLangObjectNull = (appInfoViewModel) != (null);
                if (appInfoViewModelJavaLangObjectNull) {
                    appInfoViewModel.onServiceInfoClick();
                }
                break;
            }
        }
    }

    static {
        // The fifteen slots match the mapBindings count; the toolbar layout is included under root
        // slot 0, and its binding goes into slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {6},
            new int[] {R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_icon, 7);
        sViewsWithIds.put(R.id.app_name, 8);
        sViewsWithIds.put(R.id.copyright, 9);
        sViewsWithIds.put(R.id.divider1, 10);
        sViewsWithIds.put(R.id.divider2, 11);
        sViewsWithIds.put(R.id.divider3, 12);
        sViewsWithIds.put(R.id.divider4, 13);
        sViewsWithIds.put(R.id.divider5, 14);
    }
}
