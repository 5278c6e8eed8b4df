package com.sysazo.local.sharecycle.presentation.portdetail

import b.a.d.f_2
import b.a.i.a_2
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.local.sharecycle.R
import com.sysazo.local.sharecycle.common.TransportType
import com.sysazo.local.sharecycle.domain.data.route.Route
import com.sysazo.local.sharecycle.domain.model.PointInputParameter
import com.sysazo.local.sharecycle.domain.model.RouteSearchParameter

class PortDetailViewModel {

        // Searches a route from the current location to the selected spot for each transport type
        private inner class LocationRouteLoader : f_2<NTGeoLocation> {

            override fun a(location: NTGeoLocation) {
                val destination = getSelectedSpot() ?: return
                val routeSearches = listOf<TransportType>(TransportType.TOTAL, TransportType.BICYCLE)
                        .map { buildRouteSearch(
                                it,
                                PointInputParameter(location, context.getString(R.string.current_location)),
                                PointInputParameter(destination)
                        ) }
                routeSearches.forEach { routeSearch ->
                    disposables.add(routeSearchUseCase.getRoute(context, routeSearch)
                            .b(a_2.b())
                            .a(b.a.a.b.a_2.a())
                            .a(RouteFoundHandler(routeSearch, location), RouteErrorHandler(routeSearch, location))
                    )
                }
            }

            private inner class RouteFoundHandler internal constructor(private val routeSearch: RouteSearchParameter, private val location: NTGeoLocation) : f_2<Route> {
                override fun a(route: Route) {
                    forwardRouteText(routeSearch.type, route)
                }
            }

            private inner class RouteErrorHandler internal constructor(private val routeSearch: RouteSearchParameter, private val location: NTGeoLocation) : f_2<Throwable> {
                override fun a(e: Throwable) {
                    forwardRouteText(routeSearch.type, null)
                }
            }
        }

}
