// Stand-in for the androidx data-binding adapters library (androidx.databinding:databinding-adapters), which no registry here serves: only the members this project calls.
package androidx.databinding.adapters;

import android.widget.CompoundButton;

import androidx.databinding.BindingAdapter;

public class CompoundButtonBindingAdapter {

    /** android:checked — only when it changes, so OnCheckedChangeListeners are not called for nothing. */
    @BindingAdapter("android:checked")
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
