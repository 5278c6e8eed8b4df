/*
 * A view model for a bottom sheet that shows the details of one share-cycle port and the routes to
 * it. It exposes observable fields for data binding and forwards user actions to a nullable
 * PortDetailView listener. In onCreate the presenter injects the use cases, and onResume
 * subscribes to the pin controller's streams. Each tapped pin is drawn on the map and selected,
 * then shown from the tapped summary, given route searches, and fetched again by code so the full
 * record can replace the summary. onPause removes the pins and drops the resume subscriptions,
 * while selectedSpot and the sheet state survive through saveState and restoreState.
 */
package com.sysazo.local.sharecycle.presentation.portdetail

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableArrayMap
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt
import androidx.lifecycle.LifecycleObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.local.sharecycle.R
import com.sysazo.local.sharecycle.common.SheetState
import com.sysazo.local.sharecycle.common.TransportType
import com.sysazo.local.sharecycle.common2.SharecycleCompany
import com.sysazo.local.sharecycle.domain.data.route.Route
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary
import com.sysazo.local.sharecycle.domain.mapper.CoordinateKt.toGeoLocation
import com.sysazo.local.sharecycle.domain.model.PointInputParameter
import com.sysazo.local.sharecycle.domain.model.RouteSearchParameter
import com.sysazo.local.sharecycle.presentation.BaseViewModel
import com.sysazo.local.sharecycle.presentation.MapHost
import com.sysazo.local.sharecycle.presentation.Pausable
import com.sysazo.local.sharecycle.presentation.StateSaver
import com.sysazo.local.sharecycle.usecase.RouteSearchUseCase
import com.sysazo.local.sharecycle.usecase.SpotPinController
import com.sysazo.local.sharecycle.usecase.SpotSearchUseCase
import com.sysazo.local.sharecycle.util.Analytics
import com.sysazo.local.sharecycle.util.StringObservableField
import com.sysazo.local.sharecycle.util.TimeFormat
import com.sysazo.local.sharecycle.util.DateFormatKt.formatDate
import com.sysazo.local.sharecycle.util.DateFormatKt.parseDate
import com.sysazo.local.sharecycle.util.intent.IntentsKt.hasShownSysazoAppIntro
import com.sysazo.local.sharecycle.util.intent.IntentsKt.hasShownBicycleIntro
import com.sysazo.local.sharecycle.util.intent.IntentsKt.markBicycleIntroShown
import com.sysazo.local.sharecycle.util.intent.IntentsKt.markSysazoIntroShown
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * selectedSpot is the port shown in the sheet, and focusedSpot is a separate spot drawn and named
 * on the map; both can be null. The listener is checked before the results of a spot lookup are
 * applied.
 */
class PortDetailViewModel(
    baseView: MapHost,
    var selectedSpot: SpotSummary?,
    private var focusedSpot: SpotSummary?,
    private var listener: PortDetailView?,
    var baseListener: Pausable?,
    private val context: Context
): BaseViewModel(baseView), LifecycleObserver, StateSaver {

    /**
     * These lateinit fields are filled by presenter?.inject in onCreate, so any use before that
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var spotSearchUseCase: SpotSearchUseCase
    @Inject
    lateinit var mapUseCase: SpotPinController
    @Inject
    lateinit var routeSearchUseCase: RouteSearchUseCase

    /**
     * Holds only the route-search subscriptions made by LocationRouteLoader, so that
     * clearDisposables can cancel the searches for a previous port before new ones start.
     */
    private val disposables = mutableListOf<Disposable>()

    val hasSpot = ObservableBoolean(false)
    val peekHeight = ObservableFloat(this.context.resources.getDimension(R.dimen.bottom_sheet_peek_height_port_detail))
    val spotNameHolder = StringObservableField()
    /**
     * Keys written here are name, address, phone_number, company, category, available_unit,
     * update_time, provider and action_for_bicycle; category may hold null.
     */
    val details = ObservableArrayMap<String, String?>()
    val loading = ObservableBoolean(false)
    val nameVisibility = ObservableInt(View.GONE)
    val actionVisibility = ObservableInt(View.GONE)
    /**
     * Black by default; bindSpotDetails switches it to the gray text color when a port has zero
     * available units.
     */
    val availableColor = ObservableInt(this.context.resources.getColor(R.color.black))
    val shareCycleVisibility = ObservableInt(View.GONE)
    val categoryVisibility = ObservableInt(View.GONE)
    val textsVisibility = ObservableInt(View.GONE)
    val phoneVisibility = ObservableInt(View.GONE)
    val imagesVisibility = ObservableInt(View.GONE)
    val salesVisibility = ObservableInt(View.GONE)
    val providerVisibility = ObservableInt(View.GONE)

    /**
     * loadingDisposables holds the three subscriptions made in onResume and is cleared in onPause,
     * so each resume starts with a fresh set; searchDisposables holds only the latest spot lookup.
     */
    private val loadingDisposables = CompositeDisposable()
    private val searchDisposables = CompositeDisposable()

    /**
     * originLocation keeps the first location received while not loading, and destinationLocation
     * follows every later one.
     */
    private var originLocation = NTGeoLocation()
    private val destinationLocation = NTGeoLocation()

    /**
     * Only the TOTAL and BICYCLE keys are ever written; applyRouteText ignores WALK and CAR.
     */
    val routeTexts = ObservableArrayMap<TransportType, String>()
    /**
     * Starts hidden and follows the sheet through onSheetStateChanged; saveState and restoreState
     * carry it across recreation.
     */
    val bottomSheetState = ObservableField(SheetState.HIDE)
    val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                this@PortDetailViewModel.onSheetSlide(slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                this@PortDetailViewModel.onSheetStateChanged(newState)
            }
        }

    /**
     * The order matters: old searches are cancelled first, so their late results cannot overwrite
     * the placeholders set next, and only then does a location fix start new searches. The
     * subscription to getCurrentLocation is not stored.
     */
    private fun initRoutes() {
        clearDisposables()

        val noRouteText = context.getString(R.string.no_route)
        routeTexts[TransportType.TOTAL] = noRouteText
        routeTexts[TransportType.BICYCLE] = noRouteText
        mapUseCase
                .getCurrentLocation()
                .subscribe(
                        LocationRouteLoader()
                )
    }

    fun clearDisposables() {
        disposables.forEach { it.dispose() }
        disposables.clear()
    }

    /**
     * Reached from the map-view stream subscribed in onResume; it hides the sheet, closes the
     * listener's view and logs an analytics event.
     */
    private fun onFilterTapped() {
        bottomSheetState.set(SheetState.HIDE)
        listener?.close()
        Analytics.INSTANCE.logEvent("フィルターボタンタップ", Bundle())
    }

    /**
     * A null route (a failed search) writes the no-route placeholder; WALK and CAR return before
     * the map is touched.
     */
    private fun applyRouteText(type: TransportType, route: Route?) {
        val text = when (type) {
            TransportType.TOTAL, TransportType.BICYCLE -> {
                if (route != null) formatRouteTime(route.summary.time) else context
                        .getString(R.string.no_route)
            }
            TransportType.WALK, TransportType.CAR -> return
        }
        routeTexts[type] = text
    }

    /**
     * Clearing searchDisposables first cancels any earlier lookup, so after quick successive taps
     * only the last code's result is applied. The lookup runs on the io scheduler and is delivered
     * on the main thread. A null spot or a missing listener discards the result, and an error only
     * makes the name row visible.
     */
    private fun searchSpot(code: String) {
        searchDisposables.clear()
        val disposable = spotSearchUseCase.getSpot(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { spot ->
                            if (listener != null && spot != null) {
                                bindSpotDetails(spot)
                                showSpotOnMap(spot)
                                // Assigned only after showSpotOnMap, because that method removes
                                // the pin of the previous selectedSpot before adding the new one.
                                selectedSpot = spot

                                val properties = Bundle().apply {
                                    putString("ポート名称", spot.name)
                                    putString("事業者名", spot.shareCycleInfo?.platformName)
                                }
                                Analytics.INSTANCE.logEvent("ポート詳細表示", properties)
                            }
                        },
                        { error ->
                            if (listener != null) {
                                nameVisibility.set(View.VISIBLE)
                            }
                        }
                )
        searchDisposables.add(disposable)
    }

    // Route time in minutes: minutes only below an hour, hours and minutes up to the upper threshold
    private fun formatRouteTime(minutes: Int): String {
        // Both thresholds are compared as Long minutes, and negative input falls to the else
        // branch. As an example, 45 below shortDuration gives 約 45分, while 75 in the middle range
        // gives 75/60 = 1 and 75%60 = 15, so 約 1時間15分.
        val time = minutes.toLong()
        return when (time) {
            in 0L until (PortDetailTimes.Companion as PortDetailTimes.Companion).shortDuration -> "約 ${minutes}分"
            in (PortDetailTimes.Companion as PortDetailTimes.Companion).shortDuration until (PortDetailTimes.Companion as PortDetailTimes.Companion).longDuration ->
                "約 ${minutes / 60}時間${minutes % 60}分"
            else -> context.getString(R.string.route_time_9_hour_more)
        }
    }

    /**
     * The disposables returned by removeSpot and addPort are not kept.
     */
    private fun showSpotOnMap(spot: SpotSummary) {
        selectedSpot?.let { mapUseCase.removeSpot(it).subscribe() }
        mapUseCase.addPort(spot).subscribe()
    }

    /**
     * The name and address are always overwritten. For the phone, displayPhone is preferred and
     * phone is the fallback, and the row is hidden when both are empty. The tap flow calls this
     * twice: once with the tapped summary and again with the fetched spot.
     */
    private fun bindSpotDetails(spot: SpotSummary) {
        details["name"] = spot.name
        details["address"] = spot.addressName
        nameVisibility.set(View.GONE)
        actionVisibility.set(View.GONE)

        if (!TextUtils.isEmpty(spot.displayPhone)) {
            details["phone_number"] = spot.displayPhone
            phoneVisibility.set(View.VISIBLE)
        } else {
            if (TextUtils.isEmpty(spot.phone)) {
                phoneVisibility.set(View.GONE)
            } else {
                details["phone_number"] = spot.phone
                phoneVisibility.set(View.VISIBLE)
            }
        }

        // Without share-cycle info, every share-cycle section is hidden and company becomes an
        // empty string; the other share-cycle keys keep their earlier values behind the hidden
        // views.
        if (spot.shareCycleInfo == null) {
            shareCycleVisibility.set(View.GONE)
            details["company"] = ""
            textsVisibility.set(View.GONE)
            imagesVisibility.set(View.GONE)
            actionVisibility.set(View.GONE)
            salesVisibility.set(View.GONE);
            categoryVisibility.set(View.GONE);
            providerVisibility.set(View.GONE);
        }

        if (spot.shareCycleInfo != null) {
            // The availability block depends on spotShareCycle, while the rest of the block needs
            // only shareCycleInfo.
            if (spot.spotShareCycle == null) {
                shareCycleVisibility.set(View.GONE)
            } else {
                shareCycleVisibility.set(View.VISIBLE)
                // A negative count shows "-", 0 shows "0" in gray, and 5 shows "5" in black,
                // because the color check below tests for exactly zero.
                val text = if (spot.spotShareCycle!!.available_unit < 0) {
                    "-"
                } else {
                    spot.spotShareCycle!!.available_unit.toString()
                }
                details["available_unit"] = text
                val colorId = if (spot.spotShareCycle!!.available_unit == 0) { R.color.text_gray_opacity } else { R.color.black }
                availableColor.set(context.resources.getColor(colorId))

                // The RFC 3339 update_time is parsed and then reformatted, and the result is
                // placed into the update-time format string.
                val date =
                    formatDate(
                        TimeFormat.DATETIME_FOR_TRAIN_ACCIDENT_REPORT,
                        parseDate(TimeFormat.DATETIME_RFC3339, spot.spotShareCycle!!.update_time)
                    )
                details["update_time"] = context.getString(R.string.port_detail_update_time_format, date)
            }
            details["company"] = spot.shareCycleInfo!!.platformName
            details["category"] = spot.category?.name
            // The category row is made visible even when category is null.
            categoryVisibility.set(View.VISIBLE)

            // The texts are shown only when the list is non-null and non-empty, while the images
            // need only a non-null list.
            if (spot.shareCycleInfo!!.texts != null && !spot.shareCycleInfo!!.texts.isEmpty()) {
                textsVisibility.set(View.VISIBLE)
                listener?.showTexts(spot.shareCycleInfo!!.texts);
            } else {
                textsVisibility.set(View.GONE)
            }

            if (spot.shareCycleInfo!!.images != null) {
                listener?.showImages(spot.shareCycleInfo!!.images);
                imagesVisibility.set(View.VISIBLE)
            } else {
                imagesVisibility.set(View.GONE)
            }

            // The provider row needs both a provider and a non-empty name, which is placed into
            // the provider format string.
            if (spot.provider != null && ! TextUtils.isEmpty(spot.provider!!.name)) {
                details.put("provider", context.getString(R.string.port_detail_provider_name, spot.provider!!.name) )
                providerVisibility.set(View.VISIBLE)
            } else {
                providerVisibility.set(View.GONE)
            }

            // The button text starts as the operator's detailRes string and is replaced by the
            // reserve text when a sales link is present.
            val company = SharecycleCompany.companion.fromCode(spot.shareCycleInfo!!.platformId)
            details["action_for_bicycle"] =
                context.getString(company.detailRes)
            if (spot.shareCycleInfo!!.sharecycleSalesLink != null) {
                details["action_for_bicycle"] =
                    context.getString(R.string.port_detail_reserve_bicycle)
            }

            // The first three operator constants show the operator section and the action button.
            // The fourth shows the operator section but hides the action button. Any other
            // operator hides both sales and action.
            when (company) {
                SharecycleCompany.DOCOMO_BIKESHARE, SharecycleCompany.PIPPA, SharecycleCompany.COGICOGI -> {
                    listener?.showOperator(company)
                    salesVisibility.set(View.VISIBLE);
                    actionVisibility.set(View.VISIBLE)
                }
                SharecycleCompany.HELLO_CYCLING -> {
                    listener?.showOperator(company)
                    salesVisibility.set(View.VISIBLE);
                    actionVisibility.set(View.GONE)
                }
                else -> {
                    salesVisibility.set(View.GONE);
                    actionVisibility.set(View.GONE)
                }
            }
        }
    }

    /**
     * A null spot only clears the selection and hasSpot. A non-null spot collapses the sheet and
     * moves the camera, passing true where setFocusedSpot passes false.
     */
    private fun selectSpot(spot: SpotSummary?) {
        selectedSpot = spot
        hasSpot.set(spot != null)
        if (spot != null) {
            bottomSheetState.set(SheetState.COLLAPSE)
            mapUseCase.moveToLocation(toGeoLocation(spot.coord), true).subscribe()
        }
    }

    fun onPortInfoTapped(){
        listener?.showShareLink(selectedSpot)
        Analytics.INSTANCE.logEvent("ポート詳細 - ポート指摘タップ", Bundle())
    }

    /**
     * Does nothing when the selected spot has no share-cycle info or no platform URL; otherwise it
     * opens the URL through the listener and logs the operator name.
     */
    fun onOperatorTapped(){
        selectedSpot?.shareCycleInfo?.platformUrl?.let { address ->
            listener?.showAddress(address)

            val properties = Bundle().apply {
                val platformName = selectedSpot?.shareCycleInfo?.platformName
                putString("事業者名称", platformName)
            }
            Analytics.INSTANCE.logEvent("ポート詳細 - 事業者情報を見るタップ", properties)
        }
    }

    fun onFreeWordTapped(){
        listener?.showError()
        Analytics.INSTANCE.logEvent("フリーワードボックスタップ", Bundle())
    }

    fun onDownloadTapped(){
        listener?.hideLoading()
        Analytics.INSTANCE.logEvent("ドロアーボタンタップ", Bundle())
    }

    /**
     * Returns false without changing anything when the sheet is already hidden; otherwise it hides
     * the sheet and returns true, so a caller can tell whether the call had any effect.
     */
    fun collapseSheetIfShown(): Boolean {
        if (bottomSheetState.get() == SheetState.HIDE) {
            return false
        }
        bottomSheetState.set(SheetState.HIDE)
        return true
    }

    /**
     * Each call stamps the parameter with the current time.
     */
    fun createRouteParameter(
        type: TransportType,
        start: PointInputParameter,
        goal: PointInputParameter
    ): RouteSearchParameter {
        val now = Calendar.getInstance().time
        return RouteSearchParameter(type, start, goal, now)
    }

    /**
     * slideOffset is unused; every slide callback pauses baseListener.
     */
    fun onSheetSlide(value: Float) {
        baseListener?.pause()
    }

    /**
     * The behavior's integer state is mapped through SheetState.fromCode. Hiding removes the
     * selected pin before selectSpot(null) clears selectedSpot, because after that there is no
     * spot left to remove.
     */
    fun onSheetStateChanged(state: Int) {
        bottomSheetState.set((SheetState.Companion as SheetState.Companion).fromCode(state))
        if (bottomSheetState.get() == SheetState.HIDE) {
            selectedSpot?.let { mapUseCase.removeSpot(it).subscribe() }
            selectSpot(null)
            listener?.showLoading()
        }
    }

    /**
     * RxJava's subscribe returns a Disposable, not null, so the early return is taken whenever a
     * spot is given. The name is therefore cleared only for a null spot, and that path also leaves
     * the map untouched.
     */
    fun setFocusedSpot(spot: SpotSummary?) {
        focusedSpot = spot
        val present = spot != null
        if (present) {
            spotNameHolder.set(spot!!.name)
            mapUseCase.addSpot(spot).subscribe()
            val subscribe = mapUseCase.moveToLocation(toGeoLocation(spot.coord), false).subscribe()
            if (subscribe != null) {
                return
            }
        }
        spotNameHolder.set("")
    }

    /**
     * The selected spot goes back through selectSpot, which collapses the sheet. The saved sheet
     * state is set afterwards, so it overrides that collapse.
     */
    override fun restoreState(savedState: Bundle?) {
        if (savedState != null) {
            val selectedSpot = savedState.getSerializable("focus_port") as SpotSummary?
            val spot = savedState.getSerializable("focus_spot") as SpotSummary?
            if (selectedSpot != null) {
                selectSpot(selectedSpot)
            }
            if (spot != null) {
                listener?.showSpot(spot)
            }
            val state = savedState.getSerializable("bottom_sheet_state") as SheetState
            bottomSheetState.set(state)
        }
    }

    /**
     * The selected spot is written under the focus_port key, which restoreState reads back as the
     * selected spot; a null selection is saved as null.
     */
    override fun saveState(outState: Bundle) {
        outState.putSerializable("focus_port", selectedSpot)
        outState.putSerializable("bottom_sheet_state", bottomSheetState.get())
    }

    /**
     * Injection has to come before bindMapUseCase, because that method reads the lateinit
     * mapUseCase.
     */
    override fun onCreate() {
        super.onCreate()
        presenter?.inject(this)
        bindMapUseCase()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Both pins are taken off the map and the resume subscriptions are dropped, but selectedSpot
     * and focusedSpot are kept so that onResume can draw them again.
     */
    override fun onPause() {
        super.onPause()
        selectedSpot?.let { mapUseCase.removeSpot(it).subscribe() }
        focusedSpot?.let { data-> mapUseCase.removeSpot(data).subscribe() }
        loadingDisposables.clear()
    }

    /**
     * For each tapped pin, the spot is drawn before selectSpot replaces selectedSpot, so the old
     * pin is removed first. The summary details then show at once, and searchSpot later rebinds
     * them with the fetched record.
     */
    override fun onResume() {
        super.onResume()
        val spotsDisposable = mapUseCase
            .observeTappedSpots()
            .subscribe { spot ->
                showSpotOnMap(spot)
                selectSpot(spot)
                bindSpotDetails(spot)
                initRoutes()
                searchSpot(spot.code)
            }
        val locationDisposable =
            mapUseCase
                .observeLocation()
                .debounce(100, TimeUnit.MILLISECONDS)
                .subscribe { location ->
                    if (loading.get()) return@subscribe

                    if (!originLocation.existValue()) {
                        originLocation.set(location)
                    }
                    destinationLocation.set(location)
                }
        val filterDisposable = mapUseCase
            .getMapView()
            .subscribe {
                onFilterTapped()
        }
        loadingDisposables.addAll(spotsDisposable, locationDisposable, filterDisposable)

        // A spot selected before the pause is selected, bound and pinned again; the focused spot
        // is handed back to the listener.
        selectedSpot?.let {
            selectSpot(it)
            bindSpotDetails(it)
            mapUseCase.addPort(it).subscribe()
        }
        focusedSpot?.let  { listener?.showSpot(it) }
    }

    /**
     * Called from onCreate right after injection and only calls release on the pin controller.
     */
    fun bindMapUseCase() {
        mapUseCase.release()
    }

    /**
     * Does nothing without a focused spot. focusedSpot itself is not cleared here.
     */
    fun onClosePortTapped() {
        focusedSpot?.let {
            mapUseCase.removeSpot(it).subscribe()
            listener?.showSpot(null)
        }
    }

    fun onBackTapped() {
        listener?.showEmpty()
    }

    fun onReloadTapped() {
        listener?.showSpotInfo(selectedSpot)
    }

    /**
     * The first tap, while the intro flag is unset, calls showWalkRoute and then sets the flag, so
     * later taps call showSpotOnMap. The subscription is discarded, which the suppressed
     * CheckResult lint allows.
     */
    @SuppressLint("CheckResult")
    fun onOriginTapped() {
        mapUseCase.getCurrentLocation().subscribe { location ->
            if (hasShownSysazoAppIntro(context)) {
                listener?.showSpotOnMap(location, selectedSpot)
            } else {
                listener?.showWalkRoute(location, selectedSpot)
                markSysazoIntroShown(context)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun onDestinationTapped() {
        // The same first-time pattern as onOriginTapped, using the bicycle intro flag:
        // showNavigation on the first tap, showRoute afterwards.
        mapUseCase.getCurrentLocation().subscribe { location ->
            if (hasShownBicycleIntro(context)) {
                listener?.showRoute(location, selectedSpot)
            } else {
                listener?.showNavigation(location, selectedSpot)
                markBicycleIntroShown(context)
            }
        }
    }

    /**
     * Uses whatever phone_number the last bind stored; an empty or absent value does nothing.
     */
    fun onPhoneTapped() {
        if (!TextUtils.isEmpty(details["phone_number"])) {
            listener?.showTitle(details["phone_number"])
        }
    }

    // Searches a route from the current location to the selected spot for each transport type
    private inner class LocationRouteLoader : Consumer<NTGeoLocation> {

        /**
         * Does nothing when no spot is selected. Otherwise it builds one parameter for TOTAL and
         * one for BICYCLE, from the current location to the spot, and adds each search to
         * disposables so the next initRoutes cancels it.
         */
        override fun accept(location: NTGeoLocation) {
            val destination = selectedSpot ?: return
            val routeSearches = listOf<TransportType>(TransportType.TOTAL, TransportType.BICYCLE)
                    .map { createRouteParameter(
                            it,
                            PointInputParameter(location, context.getString(R.string.current_location)),
                            PointInputParameter(destination)
                    ) }
            routeSearches.forEach { routeSearch ->
                disposables.add(routeSearchUseCase.searchRoute(context, routeSearch)
                        .subscribeOn(Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(RouteFoundHandler(routeSearch, location), RouteErrorHandler(routeSearch, location))
                )
            }
        }

        /**
         * Writes the formatted time only under the transport type of the search it was built for.
         */
        private inner class RouteFoundHandler internal constructor(private val routeSearch: RouteSearchParameter, private val location: NTGeoLocation) : Consumer<Route> {
            override fun accept(route: Route) {
                applyRouteText(routeSearch.type, route)
            }
        }

        /**
         * A failed search writes the no-route placeholder for its type instead of leaving an older
         * value in place.
         */
        private inner class RouteErrorHandler internal constructor(private val routeSearch: RouteSearchParameter, private val location: NTGeoLocation) : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                applyRouteText(routeSearch.type, null)
            }
        }
    }

    companion object
}
