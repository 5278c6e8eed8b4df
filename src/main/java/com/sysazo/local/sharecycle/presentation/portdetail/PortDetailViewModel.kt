package com.sysazo.local.sharecycle.presentation.portdetail

import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.local.sharecycle.R
import com.sysazo.local.sharecycle.common.TransportType
import com.sysazo.local.sharecycle.domain.data.route.Route
import com.sysazo.local.sharecycle.domain.model.PointInputParameter
import com.sysazo.local.sharecycle.domain.model.RouteSearchParameter

class PortDetailViewModel {

        // Searches a route from the current location to the selected spot for each transport type
        private inner class LocationRouteLoader : Consumer<NTGeoLocation> {

            override fun accept(location: NTGeoLocation) {
                val destination = getSelectedSpot() ?: return
                val routeSearches = listOf<TransportType>(TransportType.TOTAL, TransportType.BICYCLE)
                        .map { buildRouteSearch(
                                it,
                                PointInputParameter(location, context.getString(R.string.current_location)),
                                PointInputParameter(destination)
                        ) }
                routeSearches.forEach { routeSearch ->
                    disposables.add(routeSearchUseCase.getRoute(context, routeSearch)
                            .subscribeOn(Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(RouteFoundHandler(routeSearch, location), RouteErrorHandler(routeSearch, location))
                    )
                }
            }

            private inner class RouteFoundHandler internal constructor(private val routeSearch: RouteSearchParameter, private val location: NTGeoLocation) : Consumer<Route> {
                override fun accept(route: Route) {
                    forwardRouteText(routeSearch.type, route)
                }
            }

            private inner class RouteErrorHandler internal constructor(private val routeSearch: RouteSearchParameter, private val location: NTGeoLocation) : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    forwardRouteText(routeSearch.type, null)
                }
            }
        }

}
