/*
 * Abstract base for the port detail top menu binding: it keeps the four views found in the layout
 * as public final fields, along with the current PortDetailViewModel, which a subclass supplies
 * through its constructor and setViewModel.
 */
package com.sysazo.local.sharecycle.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailViewModel;

public abstract class PortDetailTopBinding extends ViewDataBinding {
  @NonNull
  public final ImageView topMenuBarCategorySearch;

  @NonNull
  public final ImageView topMenuBarClearButton;

  @NonNull
  public final LinearLayout topMenuBarFreewordSearch;

  @NonNull
  public final TextView topMenuBarTextview;

  /**
   * Set only by the subclass's setViewModel, and null until that is called.
   */
  protected PortDetailViewModel mViewModel;

  protected PortDetailTopBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView topMenuBarCategorySearch, ImageView topMenuBarClearButton,
      LinearLayout topMenuBarFreewordSearch, TextView topMenuBarTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topMenuBarCategorySearch = topMenuBarCategorySearch;
    this.topMenuBarClearButton = topMenuBarClearButton;
    this.topMenuBarFreewordSearch = topMenuBarFreewordSearch;
    this.topMenuBarTextview = topMenuBarTextview;
  }

  public abstract void setViewModel(@Nullable PortDetailViewModel viewModel);

  @Nullable
  public PortDetailViewModel getViewModel() {
    return mViewModel;
  }
}
