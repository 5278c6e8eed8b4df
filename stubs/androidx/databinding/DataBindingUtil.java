// Stand-in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which no registry here serves: only the members this project calls.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /** The component used when none is passed. This project never sets one, so it is null. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    /** Inflates the layout and binds the inflated views through the app's mapper. */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean addedToParent = parent != null && attachToParent;
        int childrenBefore = addedToParent ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (!addedToParent) {
            return bind(bindingComponent, view, layoutId);
        }
        // inflate() returned the parent: bind the views it added to it.
        int childrenAfter = parent.getChildCount();
        if (childrenAfter - childrenBefore == 1) {
            return bind(bindingComponent, parent.getChildAt(childrenAfter - 1), layoutId);
        }
        View[] added = new View[childrenAfter - childrenBefore];
        for (int i = 0; i < added.length; i++) {
            added[i] = parent.getChildAt(childrenBefore + i);
        }
        @SuppressWarnings("unchecked")
        T binding = (T) sMapper.getDataBinder(bindingComponent, added, layoutId);
        return binding;
    }

    /** Binds an inflated layout found by its root's layout tag (Groupie's BindableItem). */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        Object tag = root.getTag();
        if (tag instanceof ViewDataBinding) {
            return (T) tag;
        }
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        return bind(getDefaultComponent(), root, sMapper.getLayoutId((String) tag));
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
