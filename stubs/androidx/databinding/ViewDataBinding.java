// Stand-in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which no registry here serves: only the members this project calls.
// Differences from androidx: a rebind runs at once when asked for on the main thread (androidx waits for the next frame),
// and is posted to the main looper when asked for from another thread; layouts with a <merge> root are not supported.
package androidx.databinding;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/** Base class of the binding classes: finds the views of a layout, watches observables, and re-runs executeBindings(). */
public abstract class ViewDataBinding extends BaseObservable {

    /** Which layouts are included (through <include>) under each tagged view of a layout. */
    protected static class IncludedLayouts {
        private final String[][] layouts;
        private final int[][] indexes;
        private final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        /**
         * @param index     binding index of the view that contains the includes
         * @param layouts   names of the included layouts, in view order
         * @param indexes   binding index that each included binding gets
         * @param layoutIds layout resource of each include
         */
        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    private static final String LAYOUT_TAG_PREFIX = "layout";
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;
    private final Registration[] mLocalFieldObservers;
    private ViewDataBinding mContainingBinding;
    private boolean mIsExecutingPendingBindings;
    private boolean mPendingRebind;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLocalFieldObservers = new Registration[localFieldCount];
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return mRoot;
    }

    /** Marks every expression dirty and asks for a rebind. */
    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    /** Called when observable number localFieldId reports a change; returns true if the binding must be re-executed. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Writes the dirty expressions to the views. */
    protected abstract void executeBindings();

    /**
     * Sets a layout variable by its BR id; returns false if the layout has no such variable.
     * (Abstract in androidx; here it has a default because most of this project's binding classes do not override it.)
     */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /** Stores this binding on its root view, so that the binding lives as long as its views. */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /** Makes binding (of an included layout) rebind through this binding. */
    protected void setContainedBinding(ViewDataBinding binding) {
        if (binding != null) {
            binding.mContainingBinding = this;
        }
    }

    /** Binds an already inflated layout through the app's mapper. */
    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /** Runs the pending bindings of an included binding, from the executeBindings() of the including one. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        return view.getContext().getDrawable(resourceId);
    }

    /**
     * Asks for executeBindings() to run: at once on the main thread (after the current run, if one is in progress),
     * otherwise posted to the main looper. An included binding rebinds through the binding that includes it.
     */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        boolean alreadyPending;
        synchronized (this) {
            alreadyPending = mPendingRebind;
            mPendingRebind = true;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runPendingRebinds();
        } else if (!alreadyPending) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    runPendingRebinds();
                }
            });
        }
    }

    /** Runs the bindings that are pending now. */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    /** Main thread only. If a run is already in progress, that run sees mPendingRebind and goes round again. */
    private void runPendingRebinds() {
        if (mIsExecutingPendingBindings) {
            return;
        }
        while (true) {
            synchronized (this) {
                if (!mPendingRebind) {
                    return;
                }
                mPendingRebind = false;
            }
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /**
     * Watches an Observable (an ObservableInt/Boolean/Field, a BaseObservable, an included binding) as local field
     * localFieldId, replacing what that field watched before; null stops watching. Returns true if the watched object changed.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        if (observable == null) {
            return unregisterFrom(localFieldId);
        }
        if (isRegisteredTo(localFieldId, observable)) {
            return false;
        }
        unregisterFrom(localFieldId);
        mLocalFieldObservers[localFieldId] = new PropertyListener(this, localFieldId, observable);
        return true;
    }

    /** Same as updateRegistration(int, Observable), for an ObservableMap. */
    @SuppressWarnings("rawtypes")
    protected boolean updateRegistration(int localFieldId, ObservableMap observable) {
        if (observable == null) {
            return unregisterFrom(localFieldId);
        }
        if (isRegisteredTo(localFieldId, observable)) {
            return false;
        }
        unregisterFrom(localFieldId);
        mLocalFieldObservers[localFieldId] = new MapListener(this, localFieldId, observable);
        return true;
    }

    private boolean isRegisteredTo(int localFieldId, Object observable) {
        Registration registration = mLocalFieldObservers[localFieldId];
        return registration != null && registration.target() == observable;
    }

    private boolean unregisterFrom(int localFieldId) {
        Registration registration = mLocalFieldObservers[localFieldId];
        if (registration == null) {
            return false;
        }
        registration.unregister();
        mLocalFieldObservers[localFieldId] = null;
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /** A callback registered on a watched object; it holds the binding weakly, as androidx does. */
    private interface Registration {
        Object target();

        void unregister();
    }

    private static final class PropertyListener extends Observable.OnPropertyChangedCallback implements Registration {
        private final WeakReference<ViewDataBinding> mBinding;
        private final int mLocalFieldId;
        private final Observable mTarget;

        PropertyListener(ViewDataBinding binding, int localFieldId, Observable target) {
            mBinding = new WeakReference<>(binding);
            mLocalFieldId = localFieldId;
            mTarget = target;
            target.addOnPropertyChangedCallback(this);
        }

        @Override
        public Object target() {
            return mTarget;
        }

        @Override
        public void unregister() {
            mTarget.removeOnPropertyChangedCallback(this);
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ViewDataBinding binding = mBinding.get();
            if (binding == null) {
                unregister();
            } else if (sender == mTarget) {
                binding.handleFieldChange(mLocalFieldId, sender, propertyId);
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class MapListener extends ObservableMap.OnMapChangedCallback implements Registration {
        private final WeakReference<ViewDataBinding> mBinding;
        private final int mLocalFieldId;
        private final ObservableMap mTarget;

        MapListener(ViewDataBinding binding, int localFieldId, ObservableMap target) {
            mBinding = new WeakReference<>(binding);
            mLocalFieldId = localFieldId;
            mTarget = target;
            target.addOnMapChangedCallback(this);
        }

        @Override
        public Object target() {
            return mTarget;
        }

        @Override
        public void unregister() {
            mTarget.removeOnMapChangedCallback(this);
        }

        @Override
        public void onMapChanged(ObservableMap sender, Object key) {
            ViewDataBinding binding = mBinding.get();
            if (binding == null) {
                unregister();
            } else if (sender == mTarget) {
                binding.handleFieldChange(mLocalFieldId, sender, BaseObservable.ALL_FIELDS);
            }
        }
    }

    /**
     * Finds the views of a layout: the root tagged "layout/NAME_N" and views tagged "binding_N" go to index N, views
     * whose id is in viewsWithIds go to the index given there, and each <include> listed in includes is bound through
     * the mapper and its binding goes to the index given there.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tagObject = view.getTag();
        String tag = tagObject instanceof String ? (String) tagObject : null;
        int index = -1;
        if (tag != null && isRoot && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            index = parseIndex(tag, tag.lastIndexOf('_') + 1);
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            index = parseIndex(tag, BINDING_TAG_PREFIX.length());
        }
        if (index >= 0) {
            if (bindings[index] == null) {
                bindings[index] = view;
            }
        } else if (viewsWithIds != null && view.getId() > 0) {
            int idIndex = viewsWithIds.get(view.getId(), -1);
            if (idIndex >= 0 && bindings[idIndex] == null) {
                bindings[idIndex] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        String[] includedLayouts = includes != null && index >= 0 ? includes.layouts[index] : null;
        int nextInclude = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int include = includedLayouts == null ? -1 : findInclude(includedLayouts, nextInclude, child.getTag());
            if (include >= 0) {
                nextInclude = include + 1;
                bindings[includes.indexes[index][include]] =
                        DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][include]);
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /** Index of the include whose layout name matches a "layout/NAME_0" tag, searching from `from`; -1 if none. */
    private static int findInclude(String[] includedLayouts, int from, Object childTag) {
        if (!(childTag instanceof String)) {
            return -1;
        }
        String tag = (String) childTag;
        int slash = tag.indexOf('/');
        if (!tag.startsWith(LAYOUT_TAG_PREFIX) || !tag.endsWith("_0") || slash < 0) {
            return -1;
        }
        String layoutName = tag.substring(slash + 1, tag.length() - 2);
        for (int i = from; i < includedLayouts.length; i++) {
            if (layoutName.equals(includedLayouts[i])) {
                return i;
            }
        }
        return -1;
    }

    private static int parseIndex(String tag, int start) {
        if (start <= 0 || start >= tag.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }
}
