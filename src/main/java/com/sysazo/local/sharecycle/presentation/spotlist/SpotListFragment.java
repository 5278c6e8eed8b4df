/*
 * Shows spot summaries passed as arguments, with an ad banner and a back toolbar. The toolbar
 * takes the search word as its title when the options are a GeoPoint.Word. The list and options
 * travel in the fragment's Bundle so they survive recreation. createViewModel turns them into a
 * SpotListViewModel, and bindView wires the RecyclerView, adapter and toolbar. A row tap goes from
 * the adapter to onSpotClick and on to the view model. This fragment is also the
 * SpotSelectListener whose onSpotClicked opens the port detail screen.
 */
package com.sysazo.local.sharecycle.presentation.spotlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.binding.FragmentSpotListBinding;
import com.sysazo.local.sharecycle.common.NavIcon;
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;
import com.sysazo.local.sharecycle.domain.model.GeoPoint;
import com.sysazo.local.sharecycle.presentation.StatusBarGray;
import com.sysazo.local.sharecycle.presentation.StatusBarStyle;
import com.sysazo.local.sharecycle.presentation.ViewModelFragment;
import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailFragment;
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * フリーワード検索の結果のスポット一覧.
 */
public final class SpotListFragment extends ViewModelFragment<SpotListViewModel>
        implements SpotSelectListener, SpotListAdapter.OnSpotClickListener, StatusBarStyle {

    private static final String ARG_SPOT_LIST = "spot_list";

    private static final String ARG_OPTIONS = "spot_search_options";

    /**
     * Delegate that supplies this screen's status bar color.
     */
    private final StatusBarGray statusBarGray = new StatusBarGray();

    public static SpotListFragment newInstance(List<SpotSummary> spotList, GeoPoint options) {
        Bundle args = new Bundle();
        // Copying into an ArrayList gives the Bundle a Serializable list that later changes to the
        // caller's list cannot touch. A null spotList throws here.
        args.putSerializable(ARG_SPOT_LIST, new ArrayList<>(spotList));
        // Options may be null; createViewModel and bindView both accept that.
        args.putSerializable(ARG_OPTIONS, options);
        SpotListFragment fragment = new SpotListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spot_list, container, false);
        PublisherAdView adView = view.findViewById(R.id.adview_spot_list);
        // A default ad request is made each time the view is created.
        adView.loadAd(new PublisherAdRequest.Builder().build());
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public SpotListViewModel createViewModel() {
        Bundle args = getArguments();
        List<SpotSummary> spotList = null;
        GeoPoint options = null;
        if (args != null) {
            // Unchecked cast; the value under this key was written by newInstance as an ArrayList
            // of SpotSummary.
            spotList = (List<SpotSummary>) args.getSerializable(ARG_SPOT_LIST);
            options = (GeoPoint) args.getSerializable(ARG_OPTIONS);
        }
        // Without arguments the view model gets an empty list and null options. This fragment is
        // passed both as the host and as the select listener.
        return new SpotListViewModel(this, spotList != null ? spotList : new ArrayList<>(), options, this);
    }

    @Override
    public void bindView(View view, SpotListViewModel viewModel) {
        FragmentSpotListBinding binding = FragmentSpotListBinding.bind(view);
        // The adapter must be attached before the binding is set, because SpotListBindingAdapter
        // only pushes items into a SpotListAdapter.
        binding.localSpotList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.localSpotList.setAdapter(new SpotListAdapter(this));
        binding.setSpotV(viewModel);
        binding.setToolbarV(new ToolbarViewModel(this, NavIcon.BACK, this));
        Bundle args = getArguments();
        // Options are read again from the arguments, so the title does not depend on the view
        // model.
        Object options = args != null ? args.getSerializable(ARG_OPTIONS) : null;
        // Only word searches set a title; other options, or null, keep the layout's title.
        if (options instanceof GeoPoint.Word) {
            binding.toolbar.toolbar.setTitle(((GeoPoint.Word) options).getWord());
        }
    }

    @Override
    public int getStatusBarColor() {
        return statusBarGray.getStatusBarColor();
    }

    @Override
    public void onSpotClick(SpotSummary spot) {
        // Row taps from the adapter go through the view model rather than straight to navigation.
        getViewModel().onSpotClick(spot);
    }

    @Override
    public void onSpotClicked(SpotSummary spot) {
        MapActivity.FragmentNavigator navigator = getMapCallbacks();
        if (navigator != null) {
            // Only the spot is passed to the detail screen. A null navigator skips navigation.
            navigator.navigateTo(PortDetailFragment.Factory.newInstance(null, spot, null));
        }
    }
}
