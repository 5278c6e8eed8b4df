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

public abstract class PortDetailBinding extends ViewDataBinding {
  public final PublisherAdView adView;

  public final TextView addressText;

  public final TextView detailText1;

  public final ImageView detailImage;

  public final LinearLayout detailLayout;

  public final Button actionButton;

  public final LinearLayout actionLayout;

  public final TextView detailText2;

  public final TextView footerText;

  public final TextView nameText;

  public final CoordinatorLayout coordinatorLayout;

  public final View dividerView1;

  public final View dividerView2;

  public final View dividerView3;

  public final View dividerView4;

  public final View dividerView5;

  public final TextView openingText;

  public final LinearLayout headerLayout;

  public final TextView priceText;

  public final TextView providerText;

  public final ConstraintLayout contentLayout1;

  public final ConstraintLayout contentLayout2;

  public final ConstraintLayout contentLayout3;

  public final ConstraintLayout contentLayout4;

  public final LinearLayout imagesLayout;

  public final TextView imagesText1;

  public final TextView imagesText2;

  public final ImageView iconImage;

  public final LinearLayout ratingLayout;

  public final TextView ratingText;

  public final TextView ratingCountText;

  public final LinearLayout salesLayout;

  public final TextView salesText;

  public final ConstraintLayout infoLayout;

  public final NestedScrollView scrollView;

  public final TextView providerDetailText;

  public final TextView subtitleText;

  public final PortDetailIncludeBinding includedLayout;

  public final TextView titleText;

  protected PortDetailViewModel mPortDetailViewModel;

  protected PortDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      PublisherAdView adView, TextView addressText, TextView detailText1, ImageView detailImage,
      LinearLayout detailLayout, Button actionButton, LinearLayout actionLayout,
      TextView detailText2, TextView footerText, TextView nameText,
      CoordinatorLayout coordinatorLayout, View dividerView1, View dividerView2,
      View dividerView3, View dividerView4, View dividerView5, TextView openingText,
      LinearLayout headerLayout, TextView priceText, TextView providerText,
      ConstraintLayout contentLayout1, ConstraintLayout contentLayout2,
      ConstraintLayout contentLayout3, ConstraintLayout contentLayout4,
      LinearLayout imagesLayout, TextView imagesText1, TextView imagesText2, ImageView iconImage,
      LinearLayout ratingLayout, TextView ratingText, TextView ratingCountText,
      LinearLayout salesLayout, TextView salesText, ConstraintLayout infoLayout,
      NestedScrollView scrollView, TextView providerDetailText, TextView subtitleText,
      PortDetailIncludeBinding includedLayout, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.addressText = addressText;
    this.detailText1 = detailText1;
    this.detailImage = detailImage;
    this.detailLayout = detailLayout;
    this.actionButton = actionButton;
    this.actionLayout = actionLayout;
    this.detailText2 = detailText2;
    this.footerText = footerText;
    this.nameText = nameText;
    this.coordinatorLayout = coordinatorLayout;
    this.dividerView1 = dividerView1;
    this.dividerView2 = dividerView2;
    this.dividerView3 = dividerView3;
    this.dividerView4 = dividerView4;
    this.dividerView5 = dividerView5;
    this.openingText = openingText;
    this.headerLayout = headerLayout;
    this.priceText = priceText;
    this.providerText = providerText;
    this.contentLayout1 = contentLayout1;
    this.contentLayout2 = contentLayout2;
    this.contentLayout3 = contentLayout3;
    this.contentLayout4 = contentLayout4;
    this.imagesLayout = imagesLayout;
    this.imagesText1 = imagesText1;
    this.imagesText2 = imagesText2;
    this.iconImage = iconImage;
    this.ratingLayout = ratingLayout;
    this.ratingText = ratingText;
    this.ratingCountText = ratingCountText;
    this.salesLayout = salesLayout;
    this.salesText = salesText;
    this.infoLayout = infoLayout;
    this.scrollView = scrollView;
    this.providerDetailText = providerDetailText;
    this.subtitleText = subtitleText;
    this.includedLayout = includedLayout;
    setContainedBinding(this.includedLayout);
    this.titleText = titleText;
  }

  public abstract void setPortDetailViewModel(PortDetailViewModel portDetailViewModel);

  public static PortDetailBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PortDetailBinding bind(View view, DataBindingComponent component) {
    return (PortDetailBinding)bind(component, view, R.layout.fragment_port_detail);
  }
}
