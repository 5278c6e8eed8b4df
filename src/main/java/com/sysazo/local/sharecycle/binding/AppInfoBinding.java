package com.sysazo.local.sharecycle.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.presentation.appinfo.AppInfoViewModel;
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;

public abstract class AppInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final TextView labelText1;

  @NonNull
  public final TextView labelText2;

  @NonNull
  public final TextView labelText3;

  @NonNull
  public final TextView labelText4;

  /**
   * A binding of the included toolbar layout rather than a view; the constructor registers it as
   * contained.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final TextView footerText;

  /**
   * Filled in by the subclass setters, which accept null.
   */
  protected ToolbarViewModel mToolbarViewModel;

  protected AppInfoViewModel mAppInfoViewModel;

  /**
   * Parameters arrive in the order the fields are assigned, and the observed-field count goes
   * straight to ViewDataBinding.
   */
  protected AppInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView appIcon, TextView appName, TextView copyright, View divider1, View divider2,
      View divider3, View divider4, View divider5, TextView labelText1, TextView labelText2,
      TextView labelText3, TextView labelText4, ToolbarBinding toolbarLayout, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appIcon = appIcon;
    this.appName = appName;
    this.copyright = copyright;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.toolbarLayout = toolbarLayout;
    // Registered as a contained binding so the toolbar binding is treated as a child of this one.
    setContainedBinding(this.toolbarLayout);
    this.footerText = footerText;
  }

  public abstract void setToolbarViewModel(@Nullable ToolbarViewModel toolbarViewModel);

  public abstract void setAppInfoViewModel(@Nullable AppInfoViewModel appInfoViewModel);

  public static AppInfoBinding bind(View view) {
    // Uses the app-wide default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static AppInfoBinding bind(View view, DataBindingComponent component) {
    // The layout id selects the binding built for fragment_app_info, and the result is cast to
    // this type.
    return (AppInfoBinding)bind(component, view, R.layout.fragment_app_info);
  }
}
