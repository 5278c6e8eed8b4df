/*
 * Shows the detail screen for one share-cycle port or spot and turns the view model's callbacks
 * into screen updates, dialogs and intents that open other apps. The factory packs the port and
 * spot into serializable arguments. onCreateView reads two of them back and starts an ad request.
 * createViewModel then hands those values, plus this fragment in its view and listener roles, to
 * the view model, which is added as a lifecycle observer. Route, navigation and operator actions
 * each try to start another app through an intent, fall back to openProductPage when nothing
 * resolves it, and log an analytics event.
 */
package com.sysazo.local.sharecycle.presentation.portdetail

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.local.sharecycle.R
import com.sysazo.local.sharecycle.binding.FragmentPortDetailBinding
import com.sysazo.local.sharecycle.binding.PortDetailTopBinding
import com.sysazo.local.sharecycle.common2.SharecycleCompany
import com.sysazo.local.sharecycle.domain.data.Image
import com.sysazo.local.sharecycle.domain.data.TextItem
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary
import com.sysazo.local.sharecycle.domain.model.GeoPoint
import com.sysazo.local.sharecycle.domain.model.PointInputParameter
import com.sysazo.local.sharecycle.presentation.Pausable
import com.sysazo.local.sharecycle.presentation.ViewModelFragment
import com.sysazo.local.sharecycle.presentation.filter.FilterDialog
import com.sysazo.local.sharecycle.presentation.filter.FilterListener
import com.sysazo.local.sharecycle.presentation.spotsearch.SpotSearchFragment
import com.sysazo.local.sharecycle.presentation.webview.WebViewFragment
import com.sysazo.local.sharecycle.ui.activity.MapActivity
import com.sysazo.local.sharecycle.ui.activity.NavigationGuard
import com.sysazo.local.sharecycle.util.Analytics
import com.sysazo.local.sharecycle.util.GlideApp
import com.sysazo.local.sharecycle.util.intent.Product
import com.sysazo.local.sharecycle.util.intent.IntentsKt.buildBicycleRouteIntent
import com.sysazo.local.sharecycle.util.intent.IntentsKt.buildSysazoRouteIntent
import com.sysazo.local.sharecycle.util.intent.IntentsKt.openProductPage
import com.sysazo.local.sharecycle.util.intent.IntentsKt.openUrl
import com.sysazo.map.control.MapHost

import io.reactivex.disposables.CompositeDisposable

/**
 * Serves as the view-model fragment, pausable page, filter listener, PortDetailView and navigation
 * guard, so the view model and host drive it only through these interfaces.
 */
class PortDetailFragment : ViewModelFragment<PortDetailViewModel>(), Pausable, FilterListener, PortDetailView, NavigationGuard {

    private lateinit var layoutInflater: LayoutInflater
    private lateinit var portDetailBinding: FragmentPortDetailBinding
    private lateinit var topMenuBarBinding: PortDetailTopBinding
    /**
     * Port from the focus_port argument; set in onCreateView and read only when the view model is
     * created.
     */
    private var focusPort: SpotSummary? = null
    /**
     * Spot from the focus_spot argument; showSpot replaces it later, and showError uses its name
     * for a nearby search.
     */
    private var focusSpot: SpotSummary? = null
    /**
     * Banner ad view assigned in onCreateView, where its ad request is also started.
     */
    private lateinit var mPublisherAdView: PublisherAdView
    private val disposables = CompositeDisposable()

    companion object Factory {
        // All three values default to null, and a null is still stored in the bundle, so the
        // matching field simply stays null.
        fun newInstance(selectPort: SpotSummary? = null, port: SpotSummary? = null, spot: SpotSummary? = null) =
            PortDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("select_spot", selectPort)
                    putSerializable("focus_port", port)
                    putSerializable("focus_spot", spot)
                }
            }
    }

    /**
     * Both pause and resume apply the same transparent status-bar color, so the bar looks the same
     * in either state.
     */
    override fun pause() = setStatusBarColor2(R.color.status_bar_transparent)
    override fun resume() = setStatusBarColor2(R.color.status_bar_transparent)

    override fun bindView(view: View, viewModel: PortDetailViewModel) {
        // Binds the inflated view and gives one view model to both the page layout and its top
        // menu bar, whose clear button showSpot wires later.
        portDetailBinding = FragmentPortDetailBinding.bind(view)
        topMenuBarBinding = portDetailBinding.topMenuBar
        portDetailBinding.portDetailViewModel = viewModel
        topMenuBarBinding.viewModel = viewModel
    }

    override fun close() {
        // Shows the filter dialog under the tag that onFilterApplied uses to find and dismiss it.
        FilterDialog.newInstance(this).show(requireFragmentManager(), "filter_dialog_tag")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // From here on the view model receives this fragment's lifecycle events, so viewModel must
        // already exist at this callback.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layoutInflater = inflater
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_port_detail, container, false)
        // The casts accept null, so a missing argument or a stored null leaves the field null
        // instead of throwing.
        focusPort = arguments?.getSerializable("focus_port") as SpotSummary?
        focusSpot = arguments?.getSerializable("focus_spot") as SpotSummary?

        mPublisherAdView = view.findViewById(R.id.adview_port_detail)
        // A default request with no extra targeting; the ad loads asynchronously while the view is
        // returned.
        val adRequest = PublisherAdRequest.Builder().build()
        mPublisherAdView.loadAd(adRequest)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFilterApplied() {
        // The cast is to a non-null type, so this throws if no fragment is registered under the
        // tag; it assumes close() showed the dialog first, and rebinding happens before the
        // dismissal.
        val filterDialog = fragmentManager?.findFragmentByTag("filter_dialog_tag") as DialogFragment
        viewModel.bindMapUseCase()
        filterDialog.dismiss()
    }

    override fun createViewModel(): PortDetailViewModel {
        // focusPort and focusSpot are set only in onCreateView, so the view model gets nulls if
        // this runs earlier; the fragment itself fills three constructor roles.
        return PortDetailViewModel(this, focusPort, focusSpot, this, this, requireContext())
    }

    override fun onPause() {
        super.onPause()
        (activity as MapHost).onResumeHost()
    }

    override fun onResume() {
        super.onResume()
        if (activity is MapHost) {
            (activity as MapHost).onFinishHost()
        }
    }

    override fun showRoute(currentLocation: NTGeoLocation, spot: SpotSummary?) {

        // Without a target spot nothing is routed, no intent starts and no event is logged.
        if (spot == null) return

        // The origin carries the localized current-location label, and the goal carries the spot's
        // latitude, longitude and name.
        val origin = PointInputParameter(currentLocation, getString(R.string.current_location))
        val goal = PointInputParameter(NTGeoLocation(spot.coord.lat, spot.coord.lon), spot.name)
        val intent = buildBicycleRouteIntent(origin, goal)

        // resolveActivity returns null when no installed app handles the intent, and the matching
        // product page opens instead.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            openProductPage(requireContext(), Product.BICYCLE_SYSAZO)
        }

        // The event is logged whether the route app started or the product page opened.
        val params = Bundle().apply {
            putString("\u30a2\u30d7\u30ea\u540d", "\u81ea\u8ee2\u8ecaNAVITIME")
        }
        Analytics.INSTANCE.logEvent("\u81ea\u793e\u30a2\u30d7\u30ea\u30eb\u30fc\u30c8\u9023\u643a", params)
    }

    /**
     * Only the positive button continues, calling showRoute with the same arguments; the negative
     * button just closes the dialog.
     */
    override fun showNavigation(currentLocation: NTGeoLocation, spot: SpotSummary?) {
        // Throws when the fragment has no activity, because the dialog needs it as context.
        AlertDialog.Builder(activity ?: throw NullPointerException())
            .setView(R.layout.dialog_cycle_sysazo_app_intro)
            .setPositiveButton(
                R.string.try_to_use,
                DialogInterface.OnClickListener { _, _ ->
                    showRoute(currentLocation, spot)
                })
            .setNegativeButton(R.string.common_close, null)
            .show()
    }

    /**
     * Same flow as showNavigation with a different intro layout, but the positive button goes to
     * showSpotOnMap.
     */
    override fun showWalkRoute(currentLocation: NTGeoLocation, spot: SpotSummary?) {
        AlertDialog.Builder(activity ?: throw NullPointerException())
            .setView(R.layout.dialog_sysazo_app_intro)
            .setPositiveButton(
                R.string.try_to_use,
                DialogInterface.OnClickListener { _, _ ->
                    showSpotOnMap(currentLocation, spot)
                })
            .setNegativeButton(R.string.common_close, null)
            .show()
    }

    override fun showSpotOnMap(currentLocation: NTGeoLocation, spot: SpotSummary?) {
        // A null spot does nothing, matching the early return in showRoute.
        spot?.let { s ->
            val origin = PointInputParameter(currentLocation, getString(R.string.current_location))
            val goal = PointInputParameter(NTGeoLocation(s.coord.lat, s.coord.lon), s.name)
            val intent = buildSysazoRouteIntent(origin, goal)

            // Falls back to the product page when no app resolves the route intent.
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
            } else {
                openProductPage(requireContext(), Product.SYSAZO)
            }

            // Logged under the same event name as showRoute; only the parameter value tells the
            // two apart.
            val params = Bundle().apply {
                putString("\u30a2\u30d7\u30ea\u540d", "SYSAZO")
            }
            Analytics.INSTANCE.logEvent("\u81ea\u793e\u30a2\u30d7\u30ea\u30eb\u30fc\u30c8\u9023\u643a", params)
        }
    }

    override fun showEmpty() {
        // Informational only: the OK button has no listener and just dismisses the dialog.
        AlertDialog.Builder(activity ?: throw NullPointerException())
            .setMessage(R.string.port_detail_about_sharecycle)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun showError() { //位置情報が不明な場合はスポット名による周辺検索を行う
        // Copied to a local so the null check holds even though the field is mutable.
        val spot = focusSpot
        val location = if (spot != null) {
            GeoPoint.Word(spot.name, -1.0, -1.0)
        } else {
            null
        }
        // With no focused spot the search screen opens with no preset location; if mapCallbacks is
        // null, neither screen is shown.
        if (location != null) {
            mapCallbacks?.showFragment(SpotSearchFragment.newInstance(location))
        } else {
            mapCallbacks?.showFragment(SpotSearchFragment.newInstance())
        }
    }

    override fun showLoading() {
        // Posting defers the scroll until pending layout is done; a zero-velocity fling followed
        // by smoothScrollTo(0, 0) returns the content to the top.
        portDetailBinding.portDetailScroll.post(Runnable {
            portDetailBinding.portDetailScroll.fling(0)
            portDetailBinding.portDetailScroll.smoothScrollTo(0, 0)
        })
    }

    override fun hideLoading() {
        if (activity is MapHost) {
            (activity as MapHost).onPauseHost()
        }
    }

    /**
     * Whether back navigation proceeds is decided by the result of the view model's
     * collapseSheetIfShown.
     */
    override fun canNavigateBack(): Boolean = viewModel.collapseSheetIfShown()

    override fun showAddress(platformUrl: String) {
        mapCallbacks?.showFragment(WebViewFragment.newInstance(platformUrl))
    }

    override fun showSpot(spot: SpotSummary?) {
        // Stored so a later showError searches by this spot's name.
        focusSpot = spot
        // The clear button is shown and wired only for a non-null spot; a null spot leaves its
        // earlier visibility and listener as they were.
        if (focusSpot != null) {
            topMenuBarBinding.topMenuBarClearButton.visibility = View.VISIBLE
            topMenuBarBinding.topMenuBarClearButton.setOnClickListener {
                // Clearing empties the top-bar text, hides the button itself and tells the view
                // model the port was closed.
                topMenuBarBinding.topMenuBarTextview.text = ""
                it.visibility = View.GONE
                viewModel.onClosePortTapped()
            }
        }
        // Forwarded even when null, so the view model's focus is updated on both paths.
        viewModel.setFocusedSpot(spot)
    }

    override fun showTexts(texts: List<TextItem>) {
        val items = texts
        // Old rows are removed first, so repeated calls replace the list rather than append to it.
        portDetailBinding.portDetailTexts.removeAllViews()
        val inflater = LayoutInflater.from(context)

        for (item in items) {
            // Rows with a null or empty label or value are dropped; for example label "Hours" with
            // value "" adds nothing.
            if (TextUtils.isEmpty(item.label) || TextUtils.isEmpty(item.value)) {
                continue
            }
            val textView = inflater.inflate(R.layout.port_detail_texts_layout, null)
            val label = textView.findViewById<TextView>(R.id.port_detail_texts_label)
            label.text = item.label
            val value = textView.findViewById<TextView>(R.id.port_detail_texts_value)
            // Each full-width backslash becomes a line break, so "A＼B" shows on two lines.
            value.text = item.value.replace('＼', '\n')
            portDetailBinding.portDetailTexts.addView(textView)
        }
    }

    override fun showTitle(title: String?) {
        val tel = "tel:$title"
        val uri = Uri.parse(tel)
        val intent = Intent(Intent.ACTION_DIAL, uri)
        startActivity(intent)
    }

    override fun showSpotInfo(spot: SpotSummary?) {
        // Without a spot nothing happens, and a null or unknown platform id matches no branch, so
        // no app opens and no event is logged.
        spot ?: return

        when (spot.shareCycleInfo?.platformId) {
            SharecycleCompany.PIPPA.code -> {
                // PiPPA app
                val intentBuilder = Uri.Builder()
                    .scheme("pippabike")
                    .encodedAuthority("app")
                intentBuilder.appendQueryParameter("id", spot.shareCycleInfo!!.portId)
                // The built URI is limited to the operator's package and started in a new task;
                // launchSalesLinkOrApp still prefers a sales link over it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(intentBuilder.toString()))
                intent.`package` = Product.PiPPA.packageName
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                launchSalesLinkOrApp(spot, intent, Product.PiPPA)

                // Every operator branch logs the same event with an app label and the port name
                // after the launch attempt.
                val params = Bundle().apply {
                    putString("\u30a2\u30d7\u30ea\u540d", "PiPPA")
                    putString("\u30dd\u30fc\u30c8\u540d\u79f0", spot.name)
                }
                Analytics.INSTANCE.logEvent("\u4e8b\u696d\u8005\u30a2\u30d7\u30ea\u3078\u9001\u5ba2", params)
            }
            SharecycleCompany.DOCOMO_BIKESHARE.code -> {
                // ドコモバイクシェア app
                val launchIntent = activity?.packageManager?.getLaunchIntentForPackage(Product.DOCOMO_BIKESHARE.packageName)
                // launchIntent is null when the package is not installed or the fragment is
                // detached; the helper then opens the product page unless a sales link exists.
                launchSalesLinkOrApp(spot, launchIntent, Product.DOCOMO_BIKESHARE)

                val params = Bundle().apply {
                    putString("\u30a2\u30d7\u30ea\u540d", "\u30c9\u30b3\u30e2\u30d0\u30a4\u30af\u30b7\u30a7\u30a2")
                    putString("\u30dd\u30fc\u30c8\u540d\u79f0", spot.name)
                }
                Analytics.INSTANCE.logEvent("\u4e8b\u696d\u8005\u30a2\u30d7\u30ea\u3078\u9001\u5ba2", params)
            }
            SharecycleCompany.COGICOGI.code -> {
                // COGICOGI app
                val launchIntent = activity?.packageManager?.getLaunchIntentForPackage(Product.COGICOGI.packageName)
                // Same installed-app lookup and fallback as the previous branch.
                launchSalesLinkOrApp(spot, launchIntent, Product.COGICOGI)

                val params = Bundle().apply {
                    putString("\u30a2\u30d7\u30ea\u540d", "COGICOGI")
                    putString("\u30dd\u30fc\u30c8\u540d\u79f0", spot.name)
                }
                Analytics.INSTANCE.logEvent("\u4e8b\u696d\u8005\u30a2\u30d7\u30ea\u3078\u9001\u5ba2", params)
            }
        }
    }

    override fun showShareLink(spot: SpotSummary?) {
        // Only a MapActivity host supplies the base URI; under any other activity nothing is
        // shown.
        if (activity is MapActivity) {
            val baseUri = (activity as MapActivity).uri
            // The path is appended as already encoded, while the port name and code are added as
            // encoded query parameters.
            val uri = baseUri.buildUpon()
                .appendEncodedPath("spot/portopinion")
                .appendQueryParameter("portName", spot?.name)
                .appendQueryParameter("code", spot?.code)
                .build()
                .toString()
            mapCallbacks?.showFragment(WebViewFragment.newInstance(uri))
        }
    }

    override fun showOperator(operator: SharecycleCompany) {
        // The company block is only ever made visible here; the operator icon sits at the start of
        // the text at its intrinsic size, with no other drawables.
        portDetailBinding.portDetailCompanyLayout.visibility = View.VISIBLE
        portDetailBinding.portDetailCompany.setCompoundDrawablesWithIntrinsicBounds(operator.iconRes, 0, 0, 0)
    }

    override fun showImages(images: List<Image>) {
        // Only the first image is loaded, so the list must be non-empty or images[0] throws; the
        // placeholder shows until the load finishes.
        GlideApp.with(this)
            .load(images[0].path)
            .placeholder(R.drawable.img_no_image)
            .into(portDetailBinding.portDetailImage)
    }

    // Opens the operator's sales link if there is one, otherwise the operator's app or its store page
    private fun launchSalesLinkOrApp(spot: SpotSummary, launchIntent: Intent?, appIntent: Product) {
        // A sales link wins even when the operator's app is installed.
        if (spot.shareCycleInfo?.sharecycleSalesLink != null) {
            openUrl(requireContext(), spot.shareCycleInfo.sharecycleSalesLink)
        } else {
            // A null launchIntent and one that no activity resolves both lead to the product page.
            if (launchIntent?.resolveActivity(requireContext().packageManager) != null) {
                startActivity(launchIntent)
            } else {
                openProductPage(requireContext(), appIntent)
            }
        }
    }
}
