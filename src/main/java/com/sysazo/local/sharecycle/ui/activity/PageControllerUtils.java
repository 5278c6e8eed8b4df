/*
 * Tracks fragment back stack entries that belong to pages, keyed by entry id and matched by id
 * plus entry name, so that a run of such pages at the top of the stack can be popped in one call.
 * The controllers sit in a SparseArray that the caller owns. The caller saves that array into a
 * Bundle and restores it from one. After a restore, restoreBackStackControllers prunes the array
 * against the FragmentManager's current back stack, and popToLastPageController reads it to choose
 * where to pop from.
 */
package com.sysazo.local.sharecycle.ui.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;

public class PageControllerUtils {

    /**
     * Never returns null: a missing Bundle or missing key gives a new empty array.
     */
    protected static SparseArray<PageController> restorePageControllers(Bundle state) {
        final SparseArray<PageController> controllers;
        if (state != null) {
            final SparseArray<PageController> result = state.getSparseParcelableArray(SAVED_INSTANCE_CONTENT_PAGE_CONTROLLERS);
            if (result != null) {
                controllers = result;
            } else {
                controllers = new SparseArray<>();
            }
        } else {
            controllers = new SparseArray<>();
        }
        return controllers;
    }

    /**
     * Replaces any controller already stored under id. screenName becomes the tag that must equal
     * the back stack entry name for a match.
     */
    protected static void addPageController(int id, String screenName, SparseArray<PageController> controllers) {
        if (controllers == null) {
            return;
        }
        controllers.put(id, new PageController(id, screenName));
    }

    private static final String SAVED_INSTANCE_CONTENT_PAGE_CONTROLLERS = "saved_instance_contents_page_controller";

    /**
     * state must be non-null whenever controllers is non-null.
     */
    protected static void savePageControllers(Bundle state, SparseArray<PageController> controllers) {
        if (controllers == null) {
            return;
        }
        state.putSparseParcelableArray(SAVED_INSTANCE_CONTENT_PAGE_CONTROLLERS, controllers);
    }

    /**
     * Returns false for a null fragment, missing arguments or a missing key.
     */
    public static boolean isRemovedFromBackStack(androidx.fragment.app.Fragment fragment) {
        if (fragment != null) {
            final Bundle arguments = fragment.getArguments();
            if (arguments != null) {
                return arguments.getBoolean("fragment_back_stack_transaction_removed", false);
            }
        }
        return false;
    }

    /**
     * @param controllers nullable
     * @return true if back stack was changed. otherwise false.
     */
    protected static boolean popToLastPageController(FragmentManager fragmentManager, SparseArray<PageController> controllers) {
        if (controllers == null || controllers.size() <= 0) {
            return false;
        }
        final int count = fragmentManager.getBackStackEntryCount();
        // With zero or one entries nothing is popped, so the bottom entry stays.
        if (count <= 1) {
            return false;
        }
        int popStartId = -1;
        // Walks from the top down. popStartId ends as the id of the first entry without a matching
        // controller, or the bottom entry's id if all match. Example: entry ids 3, 5, 7 with
        // controllers for 5 and 7; 7 and 5 match, 3 does not, so the loop breaks with popStartId
        // 3.
        for (int order = count - 1; order >= 0; order--) {
            final FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(order);
            popStartId = entry.getId();
            final PageController controller = controllers.get(popStartId, null);
            if (controller == null || !controller.matches(entry)) {
                break;
            }
        }
        if (popStartId != -1) {
            // 1: 指定したエントリ自身も含めて戻す
            fragmentManager.popBackStack(popStartId, 1);
            return true;
        }
        return false;
    }

    protected static void restoreBackStackControllers(FragmentManager fragmentManager, SparseArray<PageController> controllers) {
        if (controllers == null || controllers.size() <= 0) {
            return;
        }
        // The array is cloned before clearing so that lookups use the old contents while the
        // caller's array is rebuilt in place and its reference stays valid.
        final SparseArray<PageController> allControllers = controllers.clone();
        controllers.clear();
        final int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            for (int order = 0; order < count; order++) {
                final FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(order);
                final PageController controller = allControllers.get(entry.getId(), null);
                // Keeps a controller only if an entry with its id still exists and has the same
                // name; an id reused under another name drops it.
                if (controller != null && controller.matches(entry)) {
                    controllers.put(entry.getId(), controller);
                }
            }
        }
    }

    /**
     * Parcelable pair of a back stack entry id and name, so that the controller array can be
     * stored in a Bundle.
     */
    public static class PageController implements Parcelable, Cloneable {
        public int id;
        public String tag;

        public PageController(int id, String tag) {
            this.id = id;
            this.tag = tag;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; changing one requires
         * changing the other.
         */
        protected PageController(Parcel in) {
            id = in.readInt();
            tag = in.readString();
        }

        public static final Creator<PageController> CREATOR = new Creator<PageController>() {
            @Override
            public PageController createFromParcel(Parcel in) {
                return new PageController(in);
            }

            @Override
            public PageController[] newArray(int size) {
                return new PageController[size];
            }
        };

        private boolean matches(FragmentManager.BackStackEntry entry) {
            // A null tag never matches, even against an entry whose name is null.
            return entry != null && this.id == entry.getId() && this.tag != null && TextUtils.equals(this.tag, entry.getName());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(tag);
        }

        private PageController(PageController src) {
            this.id = src.id;
            this.tag = src.tag;
        }

        @Override
        protected Object clone() {
            return new PageController(this);
        }
    }
}
