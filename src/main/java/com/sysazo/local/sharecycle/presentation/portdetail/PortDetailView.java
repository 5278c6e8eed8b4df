/*
 * Callback contract for a port-detail screen, which the caller drives through it. It covers the
 * loading, empty and error states and shows the title, operator, images, spot summary, address and
 * text items. It also has actions that open a walking route, route, navigation, map position or
 * share link for a spot.
 */
package com.sysazo.local.sharecycle.presentation.portdetail;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.sharecycle.common2.SharecycleCompany;
import com.sysazo.local.sharecycle.domain.data.Image;
import com.sysazo.local.sharecycle.domain.data.TextItem;
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;

import java.util.List;

public interface PortDetailView {

    void showTitle(String title);

    void showEmpty();

    void showError();

    void showLoading();

    void hideLoading();

    void showOperator(SharecycleCompany operator);

    void showImages(List<Image> images);

    void showSpot(SpotSummary spot);

    void showSpotInfo(SpotSummary spot);

    void showAddress(String address);

    /**
     * Route, navigation and map calls pass the origin location first and the destination spot
     * second.
     */
    void showWalkRoute(NTGeoLocation from, SpotSummary to);

    void showRoute(NTGeoLocation from, SpotSummary to);

    void showNavigation(NTGeoLocation from, SpotSummary to);

    void showSpotOnMap(NTGeoLocation location, SpotSummary spot);

    void showTexts(List<TextItem> items);

    void showShareLink(SpotSummary spot);

    /**
     * Asks the screen to dismiss itself.
     */
    void close();


}
