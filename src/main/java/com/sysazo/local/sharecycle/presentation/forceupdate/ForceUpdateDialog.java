/*
 * Shows an alert with a message and two buttons that forward to a ForceUpdateView: the positive
 * button calls openShareCycle and the negative button calls onCloseClick. Every dismissal then
 * calls onDialogDismissed.
 */
package com.sysazo.local.sharecycle.presentation.forceupdate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sysazo.local.sharecycle.R;

/**
 * 強制アップデートを促すダイアログ.
 */
public final class ForceUpdateDialog extends DialogFragment {

    private ForceUpdateView view;

    public static ForceUpdateDialog newInstance(ForceUpdateView view) {
        ForceUpdateDialog dialog = new ForceUpdateDialog();
        // The view is kept only in this field, not in the arguments. A dialog rebuilt by the
        // framework through the default constructor has a null view, and its buttons then do
        // nothing.
        dialog.view = view;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.force_update_message)
                .setPositiveButton(R.string.force_update_button, (dialog, which) -> {
                    // Each callback checks for null because the view may not have been set.
                    if (view != null) {
                        view.openShareCycle();
                    }
                })
                .setNegativeButton(R.string.common_close, (dialog, which) -> {
                    if (view != null) {
                        view.onCloseClick();
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // AlertDialog buttons dismiss the dialog, so onDialogDismissed runs after openShareCycle
        // or onCloseClick as well as on other dismissals.
        super.onDismiss(dialog);
        if (view != null) {
            view.onDialogDismissed();
        }
    }
}
