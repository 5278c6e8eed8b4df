/*
 * Finds four TextViews in a layout, hands them to FourTextBinding and runs the refresh cycle with
 * nothing to bind. The public constructor has mapBindings fill a five-slot array, with the root
 * layout in slot 0 and the id-registered views in slots 1 to 4. The private constructor casts
 * those slots and flags a full rebind, and executeBindings later only clears that flag.
 */
package com.sysazo.local.sharecycle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.R;

public class FourTextBindingImpl extends FourTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number decides which constructor argument a view becomes: link_name is 1,
        // condition 2, announced 3 and summary 4, passed on as 3, 2, 1, 4.
        sViewsWithIds.put(R.id.link_name, 1);
        sViewsWithIds.put(R.id.condition, 2);
        sViewsWithIds.put(R.id.announced, 3);
        sViewsWithIds.put(R.id.summary, 4);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FourTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FourTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, then links the root view to this
        // binding before the first rebind is requested.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and zeroing the flags under the lock is all this pass does, and it is what makes
        // hasPendingBindings return false afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // bit 0: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
