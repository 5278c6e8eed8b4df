/*
 * Abstract data-binding holder for the port detail layout. Its constructor receives every view the
 * layout exposes and stores each in a public final field. These include an ad view, the
 * availability and count texts, the company and provider sections, the scroll and container
 * layouts, and an included top bar binding. A subclass implements setPortDetailViewModel, while
 * this class only returns the stored model from its getter. The static bind methods attach it to a
 * view of fragment_port_detail, falling back to the default binding component.
 */
package com.sysazo.local.sharecycle.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailViewModel;

public abstract class FragmentPortDetailBinding extends ViewDataBinding {
  /**
   * Unlike the other binding classes here, these fields carry no NonNull annotation.
   */
  public final PublisherAdView adView;

  public final TextView availableUnitText;

  public final TextView availableText;

  public final ImageView borderListHead;

  public final LinearLayout totalCountLayout;

  public final Button actionButton;

  public final LinearLayout bicycleCountLayout;

  public final TextView categoryText;

  public final TextView portDetailCompany;

  public final TextView companyDetailText;

  public final CoordinatorLayout coordinatorLayout;

  public final View dividerView1;

  public final View dividerView2;

  public final View dividerView3;

  public final View dividerView4;

  public final View dividerView5;

  public final TextView statusText;

  public final LinearLayout linearLayout;

  public final TextView addressText;

  public final TextView bicycleCountText;

  public final ConstraintLayout portDetailBasicLayout;

  public final ConstraintLayout portDetailCompanyLayout;

  public final ConstraintLayout portDetailContainer;

  public final ConstraintLayout rootLayout;

  public final LinearLayout companyLinkLayout;

  public final TextView nameText;

  public final TextView phoneNumberText;

  public final ImageView portDetailImage;

  public final LinearLayout providerLayout;

  public final TextView portProviderMap;

  public final TextView providerText;

  public final LinearLayout portDetailTexts;

  public final TextView totalCountText;

  public final ConstraintLayout availabilityLayout;

  public final NestedScrollView portDetailScroll;

  public final TextView showRouteSection;

  public final TextView textView;

  /**
   * A binding of an included layout, not a view; the constructor registers it as contained.
   */
  public final PortDetailTopBinding topMenuBar;

  public final TextView updateTimeText;

  /**
   * Set by the subclass setter; null until a model is assigned.
   */
  protected PortDetailViewModel mPortDetailViewModel;

  /**
   * Parameters arrive in the same order as the fields are assigned below, and a subclass supplies
   * them.
   */
  protected FragmentPortDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      PublisherAdView adView, TextView availableUnitText, TextView availableText, ImageView borderListHead,
      LinearLayout totalCountLayout, Button actionButton, LinearLayout bicycleCountLayout,
      TextView categoryText, TextView portDetailCompany, TextView companyDetailText,
      CoordinatorLayout coordinatorLayout, View dividerView1, View dividerView2,
      View dividerView3, View dividerView4, View dividerView5, TextView statusText,
      LinearLayout linearLayout, TextView addressText, TextView bicycleCountText,
      ConstraintLayout portDetailBasicLayout, ConstraintLayout portDetailCompanyLayout,
      ConstraintLayout portDetailContainer, ConstraintLayout rootLayout,
      LinearLayout companyLinkLayout, TextView nameText, TextView phoneNumberText, ImageView portDetailImage,
      LinearLayout providerLayout, TextView portProviderMap, TextView providerText,
      LinearLayout portDetailTexts, TextView totalCountText, ConstraintLayout availabilityLayout,
      NestedScrollView portDetailScroll, TextView showRouteSection, TextView textView,
      PortDetailTopBinding topMenuBar, TextView updateTimeText) {
    // The observed-field count is passed straight to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.availableUnitText = availableUnitText;
    this.availableText = availableText;
    this.borderListHead = borderListHead;
    this.totalCountLayout = totalCountLayout;
    this.actionButton = actionButton;
    this.bicycleCountLayout = bicycleCountLayout;
    this.categoryText = categoryText;
    this.portDetailCompany = portDetailCompany;
    this.companyDetailText = companyDetailText;
    this.coordinatorLayout = coordinatorLayout;
    this.dividerView1 = dividerView1;
    this.dividerView2 = dividerView2;
    this.dividerView3 = dividerView3;
    this.dividerView4 = dividerView4;
    this.dividerView5 = dividerView5;
    this.statusText = statusText;
    this.linearLayout = linearLayout;
    this.addressText = addressText;
    this.bicycleCountText = bicycleCountText;
    this.portDetailBasicLayout = portDetailBasicLayout;
    this.portDetailCompanyLayout = portDetailCompanyLayout;
    this.portDetailContainer = portDetailContainer;
    this.rootLayout = rootLayout;
    this.companyLinkLayout = companyLinkLayout;
    this.nameText = nameText;
    this.phoneNumberText = phoneNumberText;
    this.portDetailImage = portDetailImage;
    this.providerLayout = providerLayout;
    this.portProviderMap = portProviderMap;
    this.providerText = providerText;
    this.portDetailTexts = portDetailTexts;
    this.totalCountText = totalCountText;
    this.availabilityLayout = availabilityLayout;
    this.portDetailScroll = portDetailScroll;
    this.showRouteSection = showRouteSection;
    this.textView = textView;
    this.topMenuBar = topMenuBar;
    // Registered right after assignment so the top bar binding is treated as a child of this one.
    setContainedBinding(this.topMenuBar);
    this.updateTimeText = updateTimeText;
  }

  /**
   * Left abstract so the subclass decides how the model is stored and rebound.
   */
  public abstract void setPortDetailViewModel(PortDetailViewModel portDetailViewModel);

  public PortDetailViewModel getPortDetailViewModel() {
    // Returns the field as the subclass left it, or null if no model was ever assigned.
    return mPortDetailViewModel;
  }

  public static FragmentPortDetailBinding bind(View view) {
    // Uses the app-wide default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPortDetailBinding bind(View view, DataBindingComponent component) {
    // The layout id selects the binding built for fragment_port_detail, and the result is cast to
    // this type.
    return (FragmentPortDetailBinding)bind(component, view, R.layout.fragment_port_detail);
  }
}
