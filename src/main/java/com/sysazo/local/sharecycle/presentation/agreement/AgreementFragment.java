/*
 * Shows the usage agreement as a modal dialog whose content is a data-bound layout driven by
 * AgreementViewModel. The factory stores the listener, then onCreateDialog inflates the binding,
 * creates the view model with that listener, wraps the view in an AlertDialog and logs a display
 * event. The listener is used in two ways: the view model keeps its own reference for the button
 * clicks, while the back key handler reads the fragment's field on every key event.
 */
package com.sysazo.local.sharecycle.presentation.agreement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.sysazo.local.sharecycle.binding.AgreementFragmentBinding;
import com.sysazo.local.sharecycle.presentation.BaseMapFragment;
import com.sysazo.local.sharecycle.util.Analytics;

import java.util.HashMap;

/**
 * 利用許諾の同意を取るためのダイアログ.
 */
public final class AgreementFragment extends BaseMapFragment {
    /**
     * Creates the dialog with its listener already set, so the listener is in place before the
     * dialog content is built.
     */
    public static final AgreementFragmentFactory FACTORY = new AgreementFragmentFactory();
    public AgreementViewModel viewModel;
    private AgreementListener listener;
    private HashMap viewCache;

    /**
     * Builds the dialog content. The view model captures the listener held at this moment, so a
     * listener set later reaches only the back key path. The layout is inflated with no parent
     * because AlertDialog attaches the view itself.
     */
    private final View createView() {
        AgreementFragmentBinding binding = AgreementFragmentBinding.inflate(
                LayoutInflater.from(requireContext()),
                null,
                false);
        viewModel = new AgreementViewModel(this, requireContext(), listener);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    public final void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public final AgreementListener getListener() {
        return listener;
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
        dialogBuilder.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            // Reacts only on key release, so one back press calls onBackPressed once rather than
            // on both down and up.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                AgreementListener listener = getListener();
                if (listener != null) {
                    listener.onBackPressed();
                }
            }
            // Returning false leaves the key unconsumed, so the dialog's own back handling still
            // runs after the listener.
            return false;
        });

        AlertDialog dialog = dialogBuilder
                .setView(createView())
                .create();

        // Logs a fixed analytics event each time the dialog is created.
        Analytics.logEvent$default(Analytics.INSTANCE,
                "\u5229\u7528\u8a31\u8afe - \u8868\u793a", null, 2, null);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final class AgreementFragmentFactory {

        private AgreementFragmentFactory() {}

        public final AgreementFragment newInstance(AgreementListener listener) {
            AgreementFragment fragment = new AgreementFragment();
            fragment.setListener(listener);
            return fragment;
        }
    }
}
