/*
 * Declares the filter screen's binding, with public references to its title, button and list views
 * and a protected slot for the FilterViewModel that subclasses set. inflate creates the
 * fragment_filter layout through DataBindingUtil and returns its binding.
 */
package com.sysazo.local.sharecycle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.presentation.filter.FilterViewModel;

/**
 * フィルター画面のレイアウトです。
 */
public abstract class FilterBinding extends ViewDataBinding {
  public final Button filterButton;

  public final RecyclerView filterList;

  public final TextView titleText;

  protected FilterViewModel mFilterViewModel;

  /**
   * The parameter order is title, button, list, which differs from the field order, and subclasses
   * pass their views in this order.
   */
  protected FilterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, Button filterButton, RecyclerView filterList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.filterButton = filterButton;
    this.filterList = filterList;
  }

  public abstract void setFilterViewModel(FilterViewModel filterViewModel);

  public static FilterBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent; attachToRoot decides whether the inflated
    // view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FilterBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    return (FilterBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_filter, root, attachToRoot, component);
  }
}
