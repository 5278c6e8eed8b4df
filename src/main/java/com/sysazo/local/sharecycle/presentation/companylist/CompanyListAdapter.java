/*
 * Shows CompanyListItem rows in a RecyclerView; each row is inflated from item_company_list with a
 * data binding and given a new CompanyListViewModel2 every time it is bound. ListAdapter compares
 * submitted lists with DIFF to decide which rows change.
 */
package com.sysazo.local.sharecycle.presentation.companylist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.binding.CompanyListItemBinding;

/**
 * 事業者一覧のアダプター.
 */
public final class CompanyListAdapter extends ListAdapter<CompanyListItem, CompanyListAdapter.CompanyViewHolder> {

    /**
     * Both checks compare the wrapped company by reference, so an item that wraps the same company
     * object counts as unchanged even if its listener differs, and its row is not bound again.
     */
    private static final DiffUtil.ItemCallback<CompanyListItem> DIFF = new DiffUtil.ItemCallback<CompanyListItem>() {
        @Override
        public boolean areItemsTheSame(CompanyListItem oldItem, CompanyListItem newItem) {
            return oldItem.getCompany() == newItem.getCompany();
        }

        @Override
        public boolean areContentsTheSame(CompanyListItem oldItem, CompanyListItem newItem) {
            return oldItem.getCompany() == newItem.getCompany();
        }
    };

    public CompanyListAdapter() {
        super(DIFF);
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        CompanyListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_company_list, parent, false);
        return new CompanyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, int position) {
        holder.getBinding().setViewModel(new CompanyListViewModel2(getItem(position)));
        // Applies the new model at once, so a recycled row does not show the previous company
        // until the next frame.
        holder.getBinding().executePendingBindings();
    }

    public static final class CompanyViewHolder extends RecyclerView.ViewHolder {

        private final CompanyListItemBinding binding;

        public CompanyViewHolder(CompanyListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public CompanyListItemBinding getBinding() {
            return binding;
        }
    }
}
