/*
 * Exercises the app's data-side use cases end to end against a local ApiServer that is started
 * once for the class. setUp selects the MOCHA environment, builds the Dagger graph for a
 * MapActivity that is created but never taken through its lifecycle, and injects that activity.
 * The two helpers each build a view model on the same component and let its presenter inject the
 * use cases. Most tests call a use case, block on its Rx result and check the values; the error
 * test watches the error stream instead.
 */
package com.sysazo.local.sharecycle.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.sharecycle.AppStart;
import com.sysazo.local.sharecycle.ShareCycleApplication;
import com.sysazo.local.sharecycle.common.TransportType;
import com.sysazo.local.sharecycle.common2.SharecycleCompany;
import com.sysazo.local.sharecycle.di.DaggerAppComponent;
import com.sysazo.local.sharecycle.di.MapActivityComponent;
import com.sysazo.local.sharecycle.di.MapModule;
import com.sysazo.local.sharecycle.domain.data.response.ErrorViewType;
import com.sysazo.local.sharecycle.domain.data.spot.AutocompleteItem;
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;
import com.sysazo.local.sharecycle.domain.model.GeoPoint;
import com.sysazo.local.sharecycle.domain.model.PointInputParameter;
import com.sysazo.local.sharecycle.domain.model.RouteSearchParameter;
import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailViewModel;
import com.sysazo.local.sharecycle.presentation.spotsearch.SpotSearchViewModel;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's data side through the use cases as DaggerAppComponent injects them (MapActivity's members, the view models'
 * presenter), on the MOCHA environment chosen in developer_prefs, against the API stand-in on port 80
 * (staging.api.example must resolve to 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class DataSideUseCasesTest {

    private ShareCycleApplication app;
    private MapActivity activity;
    /**
     * The graph shared by every view model a test builds: the helpers return it from their
     * provider lambda, so all the use cases in one test come from one component.
     */
    private MapActivityComponent component;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the whole class, before any setUp, so every test talks to the same server.
        ApiServer.startShared();
    }

    @Before
    public void setUp() throws Exception {
        app = (ShareCycleApplication) RuntimeEnvironment.getApplication();
        // what the developer menu writes, before the graph is built
        AppStart.chooseMocha(app);
        // get() returns the activity without running onCreate; the tests use only its injected
        // fields.
        activity = Robolectric.buildActivity(MapActivity.class).get();
        component = DaggerAppComponent.builder().application(app).build().createMapActivityComponent(new MapModule(activity));
        // Fills the activity's use-case fields, such as initialCheckUseCase and errorUseCase,
        // which the last two tests read.
        component.inject(activity);
    }

    private PortDetailViewModel portDetail() {
        // The null arguments are never touched by these tests. The presenter then injects the
        // model, which fills fields such as spotSearchUseCase and routeSearchUseCase.
        PortDetailViewModel model = new PortDetailViewModel(() -> component, null, null, null, null, app);
        model.getPresenter().inject(model);
        return model;
    }

    private SpotSearchViewModel spotSearch() {
        SpotSearchViewModel model = new SpotSearchViewModel(() -> component, null, app);
        model.getPresenter().inject(model);
        return model;
    }

    /**
     * Keeps the result order, so an assertEquals on the returned list checks both which ports came
     * back and that they are nearest first.
     */
    private static List<String> names(List<SpotSummary> spots) {
        List<String> names = new ArrayList<>();
        for (SpotSummary s : spots) {
            names.add(s.getName());
        }
        return names;
    }

    @Test
    public void wordSearchGivesMatchingPortsNearestFirst() {
        SpotSearchUseCase useCase = spotSearch().useCase;
        // from the south-west of Ginza, then from Kanda (north)
        assertEquals(Arrays.asList("銀座八丁目", "銀座四丁目", "銀座一丁目"),
                names(useCase.searchSpots(new GeoPoint.Word("銀座", 35.664, 139.757)).blockingGet()));
        // The same three ports come back in reverse, which shows that the order follows the
        // distance from the given point rather than a fixed sort.
        assertEquals(Arrays.asList("銀座一丁目", "銀座四丁目", "銀座八丁目"),
                names(useCase.searchSpots(new GeoPoint.Word("銀座", 35.690, 139.775)).blockingGet()));
        // A word with no match yields an empty list, not an error.
        assertTrue(useCase.searchSpots(new GeoPoint.Word("存在しない", 35.68, 139.76)).blockingGet().isEmpty());
    }

    @Test
    public void autocompleteGivesPortsStartingWithTheWordNearestFirst() {
        List<AutocompleteItem> items = spotSearch().useCase
                .searchAutocomplete("spot.station.airport.address", "しぶや", new NTGeoLocation(35.66, 139.70))
                .blockingGet();
        // Near Shibuya only one item matches this reading.
        assertEquals(1, items.size());
        AutocompleteItem.Spot spot = (AutocompleteItem.Spot) items.get(0);
        assertEquals("渋谷駅東口", spot.getNameStr());
        assertEquals("000137-P0304", spot.getCodeStr());

        List<AutocompleteItem> ginza = spotSearch().useCase
                .searchAutocomplete("spot.station.airport.address", "ぎんざ", new NTGeoLocation(35.690, 139.775))
                .blockingGet();
        // All three ports match. From the northern point the first and the last are checked,
        // giving the same nearest-first order as the word search.
        assertEquals(3, ginza.size());
        assertEquals("銀座一丁目", ((AutocompleteItem.Spot) ginza.get(0)).getNameStr());
        assertEquals("銀座八丁目", ((AutocompleteItem.Spot) ginza.get(2)).getNameStr());
    }

    @Test
    public void portDetailByCode() {
        SpotSummary port = portDetail().spotSearchUseCase.getSpot("000135-D0101").blockingGet();
        assertEquals("丸の内一丁目", port.getName());
        assertEquals("東京都千代田区丸の内1-9", port.getAddressName());
        assertEquals(7, port.getSpotShareCycle().getAvailable_unit());
        // The platform id maps back to the company enum through fromCode.
        assertEquals(SharecycleCompany.DOCOMO_BIKESHARE,
                SharecycleCompany.companion.fromCode(port.getShareCycleInfo().getPlatformId()));
    }

    @Test
    public void routeTimesForTheTwoModes() {
        RouteSearchUseCase useCase = portDetail().routeSearchUseCase;
        // 0.01 degree of latitude: 1112 m; walk 80 m/min (standard), bicycle 250 m/min
        PointInputParameter start = new PointInputParameter(new NTGeoLocation(35.68, 139.76), "現在地");
        PointInputParameter goal = new PointInputParameter(new NTGeoLocation(35.69, 139.76), "ポート");
        Date now = new Date();
        // The expected minutes fit rounding up: 1112 m at 80 m/min is 13.9, giving 14 for TOTAL,
        // and 1112 m at 250 m/min is 4.45, giving 5 for BICYCLE.
        assertEquals(14, useCase.searchRoute(app, new RouteSearchParameter(TransportType.TOTAL, start, goal, now))
                .blockingGet().getSummary().getTime());
        assertEquals(5, useCase.searchRoute(app, new RouteSearchParameter(TransportType.BICYCLE, start, goal, now))
                .blockingGet().getSummary().getTime());
    }

    @Test
    public void initialCheckAnswersNoForceUpdateForTheCurrentVersion() {
        // the app sends x-up-devcap-releaseversion 1.2.0; the stand-in's minimum is 1.1.0
        assertFalse(activity.initialCheckUseCase.observeInitialCheck().blockingGet().getItem().getNeedsForceUpdate());
    }

    @Test
    public void errorEnvelopeReachesErrorUseCaseAsToast() {
        // Subscribing before the failing call makes sure the error is recorded when it is emitted.
        TestObserver<ErrorViewType> errors = activity.errorUseCase.observeErrors().test();
        // awaitDone waits up to 10 s for the lookup to end, with success or error, and the
        // lookup's own error does not fail the test here.
        portDetail().spotSearchUseCase.getSpot("000135-NOPE").test().awaitDone(10, TimeUnit.SECONDS);
        // The error reaches the error stream through the main looper, so the looper must be
        // drained before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // assertValue requires exactly one emission, equal to a Toast carrying the server's
        // message.
        errors.assertValue(new ErrorViewType.Toast("指定されたポートは見つかりませんでした"));
    }
}
