/*
 * Declares the data binding for the spot search fragment, exposing the history and no-hit lists,
 * two marker views, a title text and an included input toolbar binding.
 * `FragmentSpotSearchBindingImpl` fills the view fields from the inflated layout and implements
 * the setters. The getters return whatever a setter last stored.
 */
package com.sysazo.local.sharecycle.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.presentation.spotsearch.SpotSearchViewModel;
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;

public abstract class FragmentSpotSearchBinding extends ViewDataBinding {

    protected ToolbarViewModel mToolbarViewModel;

    protected SpotSearchViewModel mSpotSearchViewModel;

    @NonNull
    public final RecyclerView historyView;

    @NonNull
    public final LinearLayout historylayout;

    @NonNull
    public final ToolbarBinding2 inputToolbar;

    @NonNull
    public final View vTitle;
    @NonNull
    public final TextView historyTitle;

    @NonNull
    public final RecyclerView noHitView;

    @NonNull
    public final View vNoHit;


    /**
     * The parameter names do not all match the fields they fill: `historyTitleLayout` goes to
     * `historylayout` and `tvNoHitTitle` goes to `historyTitle`. Subclasses must pass the
     * arguments in this order.
     */
    protected FragmentSpotSearchBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                        @NonNull RecyclerView historyView,
                                        LinearLayout historyTitleLayout,
                                        TextView tvNoHitTitle,
                                        RecyclerView noHitView,
                                        ToolbarBinding2 inputToolbar,
                                        View vTitle,
                                        View vNoHit) {
        super(bindingComponent, root, localFieldCount);
        this.historyView = historyView;
        this.historylayout = historyTitleLayout;
        this.historyTitle = tvNoHitTitle;
        this.noHitView = noHitView;
        this.inputToolbar = inputToolbar;
        // Makes this binding the container of the included toolbar binding, so that binding is
        // driven from here.
        setContainedBinding(this.inputToolbar);
        this.vTitle = vTitle;
        this.vNoHit = vNoHit;
    }

    public static FragmentSpotSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Casting is valid only for views inflated from `fragment_spot_search`.
        return (FragmentSpotSearchBinding) bind(bindingComponent, view, R.layout.fragment_spot_search);
    }

    public static FragmentSpotSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The subclass marks the view model dirty and requests a rebind, which refreshes every
     * visibility that depends on it.
     */
    public abstract void setSpotSearchViewModel(@Nullable SpotSearchViewModel spotSearchV);

    public abstract void setToolbarViewModel(@Nullable ToolbarViewModel toolbarViewModel);

    /**
     * Returns null until `setToolbarViewModel` has been called.
     */
    public ToolbarViewModel getToolbarViewModel() {
        return mToolbarViewModel;
    }

    public SpotSearchViewModel getSpotSearchViewModel() {
        return mSpotSearchViewModel;
    }

}
