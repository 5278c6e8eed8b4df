/*
 * Alert dialog shown when device location is off. OK opens the system location settings screen.
 * Cancel, back, or a tap outside only close it, since the dialog is cancelable and the cancel
 * listener does nothing.
 */
package com.sysazo.map.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.sysazo.R;

/**
 * GPSが無効な場合にダイアログ
 */
public class GpsInvalidityDialog extends BaseDialogFragment {

    public static GpsInvalidityDialog newInstance() {
        return new GpsInvalidityDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.map_dialog_gps_invalidity_title)
                .setMessage(R.string.map_dialog_gps_invalidity_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The default category is added to the location-settings action before the
                        // activity starts it.
                        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        getActivity().startActivity(intent);
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // The empty listener still gives the dialog a Cancel button, which closes it
                    // by default.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(true).create();
        return dialog;
    }
}
