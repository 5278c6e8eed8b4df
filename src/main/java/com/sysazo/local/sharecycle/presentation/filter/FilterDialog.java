/*
 * Builds a dialog whose view is the filter layout. A FilterViewModel, created with this fragment,
 * the context and the FilterListener, serves as the layout's variable and as the list adapter's
 * click listener. It is also registered as an observer of the fragment's lifecycle.
 */
package com.sysazo.local.sharecycle.presentation.filter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sysazo.local.sharecycle.binding.FilterBinding;
import com.sysazo.local.sharecycle.presentation.BaseMapFragment;

/**
 * 地図に表示する事業者を選ぶダイアログ.
 */
public final class FilterDialog extends BaseMapFragment {

    private FilterListener listener;

    /**
     * Keeps the listener on the instance so that onCreateDialog can pass it to the view model.
     */
    public static FilterDialog newInstance(FilterListener listener) {
        FilterDialog dialog = new FilterDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FilterBinding binding = FilterBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        FilterViewModel viewModel = new FilterViewModel(this, requireContext(), listener);
        binding.filterList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.filterList.setAdapter(new FilterAdapter(viewModel));
        binding.setFilterViewModel(viewModel);
        // Registering the view model means it receives this fragment's lifecycle events.
        getLifecycle().addObserver(viewModel);
        return new AlertDialog.Builder(requireContext())
                .setView(binding.getRoot())
                .create();
    }
}
