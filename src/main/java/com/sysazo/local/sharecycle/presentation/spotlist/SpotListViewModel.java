/*
 * Backs a spot list screen: the spot summaries given at construction, or found by searching around
 * the map center when that list is empty, are turned into list items exposed through an observable
 * field along with a loaded flag. On resume, either the held spots are bound straight away or a
 * search runs, appends its results to them and then binds. Binding first resolves the current
 * location, cached after the first success, and binds without a location if that lookup fails.
 * Every subscription goes into one composite that is cleared on pause, and the click listener is
 * dropped on destroy.
 */
package com.sysazo.local.sharecycle.presentation.spotlist;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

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
import java.util.List;

public final class SpotListViewModel extends BaseViewModel {

    private final MapHost view;

    private final List<SpotSummary> spotList;

    private final GeoPoint searchUseCase;

    /**
     * Read by observeLocation and fetchSpots, so it must be set before onResume runs; onCreate
     * passes this object to the injector first.
     */
    public SpotPinController mapUseCase;

    public SpotSearchUseCase useCase;

    /**
     * Collects every subscription the view model starts; onPause clears it rather than disposing
     * it, so it can still take subscriptions when the screen resumes.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Working list of spots: starts as a copy of the constructor list and grows when a search
     * appends results; onResume treats it being empty as the cue to search.
     */
    private final List<SpotSummary> spots = new ArrayList<>();

    /**
     * Row items for the list; replaced as a whole with a fresh list on each bind rather than
     * mutated in place.
     */
    private final ObservableField<List<SpotListItem>> spotItems = new ObservableField(new ArrayList());

    /**
     * Turns true once spots are available or a search ends, whether the search succeeded or
     * failed; nothing here sets it back to false.
     */
    private final ObservableBoolean loaded = new ObservableBoolean(false);

    /**
     * Cached current location: null until the first successful lookup in observeLocation, after
     * which later binds reuse it without asking the map controller again.
     */
    private NTGeoLocation location;

    private SpotSelectListener listener;

    public SpotListViewModel(MapHost baseView, List<SpotSummary> spotList, GeoPoint searchUseCase, SpotSelectListener listener) {
        super(baseView);
        Intrinsics.checkParameterIsNotNull(baseView, "baseView");
        Intrinsics.checkParameterIsNotNull(spotList, "spotList");

        this.view = baseView;
        this.spotList = spotList;
        this.searchUseCase = searchUseCase;
        this.listener = listener;

        // Copies the elements, so searches append to spots without touching the caller's list.
        spots.addAll(this.spotList);
    }

    /**
     * Builds one row item per spot, in the same order, and publishes them; the location only gates
     * a per-spot distance computation, so with a null location every spot is still listed.
     */
    private final void bindSpots(NTGeoLocation location, List<SpotSummary> spotList) {
        // Pre-sizes to the list's size, or 10 when the argument is not a collection with a known
        // size.
        List<SpotListItem> newSpotItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(spotList, 10));
        for (SpotSummary spotSummary : spotList) {
            if (location != null) {
                NTGeoLocation spotPoint = CoordinateKt.toGeoLocation(spotSummary.getCoord());
                GeoCalculator.geodesicDistanceBetween(location, spotPoint);
            }

            newSpotItems.add(new SpotListItem(spotSummary));
        }

        //更新
        spotItems.set(CollectionsKt.toMutableList(newSpotItems));
    }

    /**
     * Resolves the location on an IO thread and binds on the main thread either way; a failed
     * location lookup is not surfaced, the spots are simply bound with a null location.
     */
    private final void loadSpots(List<SpotSummary> originSpots) {
        io.reactivex.disposables.Disposable disposable = observeLocation()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<NTGeoLocation>() {
                    @Override
                    public void accept(NTGeoLocation location) {
                        bindSpots(location, originSpots);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        bindSpots(null, originSpots);
                    }
                });

        disposables.add(disposable);
    }

    /* マップ上に表示されているスポットを検索する */
    private final void fetchSpots() {
        // Starts with default values and is overwritten in place when the map center arrives; the
        // search point below is built from it right after subscribing.
        NTGeoLocation location = new NTGeoLocation();

        disposables.add(mapUseCase
                .getMapCenter()
                .subscribe(new io.reactivex.functions.Consumer<NTGeoLocation>() {
                    public final void accept(NTGeoLocation center) {
                        Intrinsics.checkParameterIsNotNull(center, "center");
                        location.set(center);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    // A failure to get the center is ignored, leaving the location at its default
                    // values.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));

        GeoPoint.Word geoPoint = new GeoPoint.Word("東京", location.getLatitude(), location.getLongitude());

        io.reactivex.disposables.Disposable disposable = useCase.searchSpots(geoPoint)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<SpotSummary>>() {
                    @Override
                    public void accept(List<SpotSummary> summaries) {
                        loaded.set(true);

                        // Appends to the held list itself, since getSpots returns the field and
                        // not a copy, so a later onResume finds it non-empty and skips the search.
                        // Example: constructor list empty, search returns 3 spots, spots then
                        // holds 3 and all 3 are bound.
                        List<SpotSummary> spotList = getSpots();
                        spotList.addAll(summaries);

                        // スポット一覧の更新
                        loadSpots(getSpots());
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(java.lang.Throwable throwable) {
                        // Nothing is bound on failure; only the flag flips, so the list stays as
                        // last published.
                        loaded.set(true);
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Emits the cached location when there is one; otherwise asks the map controller for the
     * current location, caches it and emits it, or forwards the error. The inner subscription
     * joins disposables, so clearing them in onPause also cancels a pending lookup.
     */
    private final Single<NTGeoLocation> observeLocation() {
        Single<NTGeoLocation> single = Single
                .create((SingleOnSubscribe) new SingleOnSubscribe<NTGeoLocation>() {
                    public final void subscribe(SingleEmitter<NTGeoLocation> emitter) {
                        Intrinsics.checkParameterIsNotNull(emitter, "emitter");

                        if (location == null) {
                            io.reactivex.disposables.Disposable disposable = mapUseCase.getCurrentLocation()
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new io.reactivex.functions.Consumer<NTGeoLocation>() {
                                        public final void accept(NTGeoLocation location) {
                                            SpotListViewModel.this.location = location;

                                            emitter.onSuccess(location);
                                        }
                                    }, new io.reactivex.functions.Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            emitter.onError(throwable);
                                        }
                                    });
                            disposables.add(disposable);
                        } else {
                            NTGeoLocation location = SpotListViewModel.this.location;
                            if (location == null) {
                                Intrinsics.throwNpe();
                            }
                            emitter.onSuccess(location);
                        }
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.create { emitter …)\n            }\n        }");
        return single;
    }

    /**
     * Forwards a row click to the listener; does nothing when none was given or after onDestroy
     * has cleared it.
     */
    public final void onSpotClick(SpotSummary spot) {
        Intrinsics.checkParameterIsNotNull(spot, "spot");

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

    public final ObservableBoolean getLoaded() {
        return loaded;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Hands this object to the injector, when there is one, before onResume can reach
        // mapUseCase and useCase.
        ViewModelInjector presenter = getPresenter();
        if (presenter != null) {
            presenter.inject(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Spots from the constructor or an earlier search are rebound, picking up a location if
        // one can now be had, without searching again; only an empty list triggers a search.
        if (!spots.isEmpty()) {
            loaded.set(true);
            loadSpots(spots);
        } else {
            fetchSpots();  //スポットリストを取得して更新
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels pending location lookups and searches so their callbacks stop updating the
        // bindings while paused; the composite stays usable for the next resume.
        disposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clicks arriving after destruction are then ignored by onSpotClick.
        listener = null;
    }


}
