package com.sysazo.local.sharecycle.presentation.spotlist;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import b.a.q;
import b.a.r;
import b.a.t;

import c.a.h;
import c.c.b.i;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.sharecycle.di.ViewModelInjector;
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;
import com.sysazo.local.sharecycle.domain.mapper.CoordinateKt;
import com.sysazo.local.sharecycle.domain.model.GeoPoint;
import com.sysazo.local.sharecycle.presentation.BaseViewModel;
import com.sysazo.local.sharecycle.presentation.MapHost;
import com.sysazo.local.sharecycle.usecase.SpotPinController;
import com.sysazo.local.sharecycle.usecase.SpotSearchUseCase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SpotListViewModel extends BaseViewModel {

    private final MapHost view;

    private final List<SpotSummary> spotList;

    private final GeoPoint searchUseCase;

    public SpotPinController mapUseCase;

    public SpotSearchUseCase useCase;

    private b.a.b.a_2 disposables = new b.a.b.a_2();

    private final List<SpotSummary> spots = (List) new ArrayList();

    private final ObservableField<List<SpotListItem>> spotItems = new ObservableField(new ArrayList());

    private final ObservableBoolean loading = new ObservableBoolean(false);

    private NTGeoLocation location;

    private SpotSelectListener listener;

    public SpotListViewModel(MapHost baseView, List<SpotSummary> spotList, GeoPoint searchUseCase, SpotSelectListener listener) {
        super(baseView);
        i.b(baseView, "baseView");
        i.b(spotList, "spotList");

        this.view = baseView;
        this.spotList = spotList;
        this.searchUseCase = searchUseCase;
        this.listener = listener;

        spots.addAll(this.spotList);
    }

    private final void bindSpots(NTGeoLocation location, List<SpotSummary> spotList) {
        List<SpotListItem> newSpotItems = new ArrayList<>(h.a((Iterable<SpotSummary>) spotList, 10));
        for (SpotSummary spotSummary : spotList) {
            if (location != null) {
                NTGeoLocation spotPoint = CoordinateKt.toGeoLocation(spotSummary.getCoord());
                GeoCalculator.geodesicDistanceBetween(location, spotPoint);
            }

            newSpotItems.add(new SpotListItem(spotSummary));
        }

        //更新
        spotItems.set(h.a((Collection) newSpotItems));
    }

    private final void loadSpots(List<SpotSummary> originSpots) {
        b.a.b.b_2 disposable = observeLocation()
                .b(b.a.i.a_2.b())
                .a(b.a.a.b.a_2.a())
                .a(new b.a.d.f_2<NTGeoLocation>() {
                    @Override
                    public void a(NTGeoLocation location) {
                        bindSpots(location, originSpots);
                    }
                }, new b.a.d.f_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) {
                        bindSpots(null, originSpots);
                    }
                });

        disposables.a(disposable);
    }

    /* マップ上に表示されているスポットを検索する */
    private final void fetchSpots() {
        NTGeoLocation location = new NTGeoLocation();

        mapUseCase
                .getCurrentLocation()
                .b(new b.a.d.f_2<NTGeoLocation>() {
                    public final void a(NTGeoLocation center) {
                        i.b(center, "center");
                        location.set(center);
                    }
                });

        GeoPoint.Word geoPoint = new GeoPoint.Word("東京", location.getLatitude(), location.getLongitude());

        b.a.b.b_2 disposable = useCase.searchSpots(geoPoint)
                .b(b.a.i.a_2.b())
                .a(b.a.a.b.a_2.a())
                .a(new b.a.d.f_2<List<SpotSummary>>() {
                    @Override
                    public void a(List<SpotSummary> summaries) {
                        loading.set(true);

                        List<SpotSummary> spotList = getSpots();
                        spotList.addAll(summaries);

                        // スポット一覧の更新
                        loadSpots(getSpots());
                    }
                }, new b.a.d.f_2<Throwable>() {
                    @Override
                    public void a(java.lang.Throwable throwable) {
                        loading.set(true);
                    }
                });

        disposables.a(disposable);
    }

    private final q<NTGeoLocation> observeLocation() {
        q<NTGeoLocation> single = q
                .a((t) new t<NTGeoLocation>() {
                    public final void a(r<NTGeoLocation> emitter) {
                        i.b(emitter, "emitter");

                        if (location == null) {
                            b.a.b.b_2 disposable = mapUseCase.getMapCenter()
                                    .b(b.a.i.a_2.b())
                                    .a(b.a.a.b.a_2.a())
                                    .a(new b.a.d.f_2<NTGeoLocation>() {
                                        public final void a(NTGeoLocation location) {
                                            SpotListViewModel.this.location = location;

                                            emitter.a(location);
                                        }
                                    }, new b.a.d.f_2<Throwable>() {
                                        @Override
                                        public void a(Throwable throwable) {
                                            emitter.a(throwable);
                                        }
                                    });
                            disposables.a(disposable);
                        } else {
                            NTGeoLocation location = SpotListViewModel.this.location;
                            if (location == null) {
                                i.a();
                            }
                            emitter.a(location);
                        }
                    }
                });
        i.a(single, "Single.create { emitter …)\n            }\n        }");
        return single;
    }

    public final void onSpotClick(SpotSummary spot) {
        i.b(spot, "spot");

        if (listener != null) {
            listener.onSpotClicked(spot);
        }
    }

    public final SpotPinController getMapUseCase() {
        return mapUseCase;
    }

    public final List<SpotSummary> getSpots() {
        return spots;
    }

    public final ObservableField<List<SpotListItem>> getSpotItems() {
        return spotItems;
    }

    public final ObservableBoolean getLoading() {
        return loading;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ViewModelInjector presenter = getPresenter();
        if (presenter != null) {
            presenter.inject(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!spots.isEmpty()) {
            loading.set(true);
            loadSpots(spots);
        } else {
            fetchSpots();  //スポットリストを取得して更新
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        disposables.c();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }


}
