/*
 * Declares the data binding for the spot list fragment layout, which holds an ad view, a list and
 * an included toolbar binding. A generated subclass implements the two view-model setters; the
 * `bind` overloads attach the binding to an already inflated view.
 */
package com.sysazo.local.sharecycle.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.presentation.spotlist.SpotListViewModel;
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;

public abstract class FragmentSpotListBinding extends ViewDataBinding {

    @NonNull
    public final PublisherAdView adview;
    @NonNull
    public final RecyclerView localSpotList;
    @NonNull
    public final ToolbarBinding2 toolbar;
    protected ToolbarViewModel toolbarV;
    protected SpotListViewModel spotV;

    protected FragmentSpotListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                      PublisherAdView adview,
                                      ToolbarBinding2 toolbar,
                                      RecyclerView localSpotList) {
        super(bindingComponent, root, localFieldCount);
        this.adview = adview;
        this.toolbar = toolbar;
        // Registers the included toolbar binding with this binding as its container, so the
        // toolbar rebinds along with it.
        setContainedBinding(this.toolbar);
        this.localSpotList = localSpotList;
    }

    public static FragmentSpotListBinding bind(View view, DataBindingComponent bindingComponent) {
        // The cast assumes the view was inflated from `fragment_spot_list`, so the binding
        // returned for it is of this type.
        return (FragmentSpotListBinding) bind(bindingComponent, view, R.layout.fragment_spot_list);
    }

    public static FragmentSpotListBinding bind(View view) {
        // Uses the app-wide default binding component, which may be null if none was set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Implemented by the generated subclass, which stores the model and schedules a rebind.
     */
    public abstract void setSpotV(@Nullable SpotListViewModel spotV);

    public abstract void setToolbarV(@Nullable ToolbarViewModel toolbarV);

}
