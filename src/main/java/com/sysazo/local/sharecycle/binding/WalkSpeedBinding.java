/*
 * Binds the walk-speed settings layout. The constructor maps the root, a title, a radio group with
 * five speed buttons and an included toolbar, then marks everything dirty. The only observed local
 * field is the toolbar binding, and a change to it sets bit 0x1 and requests a rebind. Each pass
 * hands toolbarViewModel to the toolbar when bit 0x2 or 0x8 is dirty, and always runs the
 * toolbar's own pending bindings.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;

public class WalkSpeedBinding extends WalkSpeedBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots: the root at 0, the included toolbar at 1 and the views found by id at 2–8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"toolbar"},
                new int[]{1}, new int[]{R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.walk_speed_title, 2);
        sViewsWithIds.put(R.id.walk_speed_ragio_group, 3);
        sViewsWithIds.put(R.id.walk_speed_more_slow, 4);
        sViewsWithIds.put(R.id.walk_speed_slow, 5);
        sViewsWithIds.put(R.id.walk_speed_standard, 6);
        sViewsWithIds.put(R.id.walk_speed_fast, 7);
        sViewsWithIds.put(R.id.walk_speed_more_fast, 8);
    }

    // views
    private final ConstraintLayout rootLayout;
    /**
     * Set to all bits until the constructor's invalidateAll replaces it with 0x8; bit 0x1 marks a
     * toolbar change.
     */
    private long mDirtyFlags = -1;

    /**
     * mapBindings fills the nine-slot array that the private constructor unpacks.
     */
    public WalkSpeedBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private WalkSpeedBinding(final DataBindingComponent bindingComponent, final View root,
                             final Object[] bindings) {
        // One local field, id 0, for the toolbar binding. The cast order ties each slot to a
        // base-class field; for example, slot 7 becomes fastRadioButton and slot 4 becomes
        // moreSlowRadioButton.
        super(bindingComponent, root, 1
                , (com.sysazo.local.sharecycle.binding.ToolbarBinding) bindings[1]
                , (android.widget.RadioButton) bindings[7]
                , (android.widget.RadioButton) bindings[8]
                , (android.widget.RadioButton) bindings[4]
                , (android.widget.RadioGroup) bindings[3]
                , (android.widget.RadioButton) bindings[5]
                , (android.widget.RadioButton) bindings[6]
                , (android.widget.TextView) bindings[2]
        );
        // The root layout is held here because the base class has no field for it; its tag is
        // cleared after mapping.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only field id 0 sets bit 0x1. The pass does not test that bit, so its effect is the rebind
     * that ends in executeBindingsOn.
     */
    private boolean onChangeToolbarBinding(com.sysazo.local.sharecycle.binding.ToolbarBinding ToolbarBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbarBinding((com.sysazo.local.sharecycle.binding.ToolbarBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolbarViewModel toolbarViewModel = this.toolbarViewModel;

        // Mask 0xa covers 0x8 from invalidateAll and 0x2. On the first pass the toolbar gets
        // whatever toolbarViewModel holds at that moment, which may be null.
        if ((dirtyFlags & 0xaL) != 0) {
            this.toolbarBinding.setViewModel(toolbarViewModel);
        }
        ViewDataBinding.executeBindingsOn(toolbarBinding);
    }

    /**
     * Replaces the flags with 0x8, which the 0xa mask includes, and also invalidates the toolbar
     * so both bindings do a complete pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }

        toolbarBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has dirty bits or the toolbar has pending bindings of
     * its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
}
