/*
 * Declares the company list screen's binding: public references to an ad view, the company
 * RecyclerView and the included toolbar binding, plus the two view models that a concrete subclass
 * stores through its setters. bind attaches such a binding to a view already inflated from
 * fragment_company_list.
 */
package com.sysazo.local.sharecycle.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.presentation.companylist.CompanyListViewModel;
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;

public abstract class CompanyListBinding extends ViewDataBinding {
  public final PublisherAdView adView;

  public final RecyclerView companyList;

  public final ToolbarBinding toolbar;

  protected ToolbarViewModel mToolbarViewModel;

  protected CompanyListViewModel mCompanyListViewModel;

  protected CompanyListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      PublisherAdView adView, RecyclerView companyList, ToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.companyList = companyList;
    this.toolbar = toolbar;
    // Links the toolbar binding to this one, so that its rebind requests are routed through this
    // binding.
    setContainedBinding(this.toolbar);
  }

  public abstract void setToolbarViewModel(ToolbarViewModel toolbarViewModel);

  public ToolbarViewModel getToolbarViewModel() {
    return mToolbarViewModel;
  }

  public abstract void setCompanyListViewModel(CompanyListViewModel companyListViewModel);

  public CompanyListViewModel getCompanyListViewModel() {
    return mCompanyListViewModel;
  }

  public static CompanyListBinding bind(View view) {
    // Uses the default DataBindingComponent; the cast in the second overload assumes that the view
    // was inflated from fragment_company_list.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static CompanyListBinding bind(View view, DataBindingComponent component) {
    return (CompanyListBinding)bind(component, view, R.layout.fragment_company_list);
  }
}
