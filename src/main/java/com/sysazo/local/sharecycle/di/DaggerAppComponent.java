/*
 * Builds the app's object graph by hand: the builder supplies default modules and requires an
 * Application, and the constructor wires a chain of providers in initialize. Providers wrapped in
 * DoubleCheck create their value on first get and return that same instance for the life of this
 * component. Those include the API environment, context, Moshi, error subject, HTTP client,
 * Retrofit, the three APIs and the route cache. Repositories and use cases are built anew on each
 * injection around these shared objects. A map activity subcomponent is created from a MapModule
 * and can in turn create view model injectors; the nested classes read the outer component's
 * providers, so every level shares one network stack and one error subject.
 */
package com.sysazo.local.sharecycle.di;

import android.app.Application;
import android.content.Context;

import com.sysazo.local.sharecycle.ShareCycleApplication;
import com.sysazo.local.sharecycle.domain.data.response.ErrorViewType;
import com.sysazo.local.sharecycle.domain.network.DeviceHeaderProvider;
import com.sysazo.local.sharecycle.domain.network.ErrorInterceptor_Factory;
import com.sysazo.local.sharecycle.domain.network.HeaderInterceptor_Factory;
import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;
import com.sysazo.local.sharecycle.domain.repository.AppServerRepository;
import com.sysazo.local.sharecycle.domain.repository.ContentsErrorRepository;
import com.sysazo.local.sharecycle.domain.repository.ContentsErrorRepositoryFactory;
import com.sysazo.local.sharecycle.domain.repository.InitialCheckRepository;
import com.sysazo.local.sharecycle.domain.repository.RegulationRepository;
import com.sysazo.local.sharecycle.domain.repository.RouteRepository;
import com.sysazo.local.sharecycle.domain.repository.SearchHistoryRepository;
import com.sysazo.local.sharecycle.domain.repository.SpotRepository;
import com.sysazo.local.sharecycle.domain.repository.SpotTypeRepository;
import com.sysazo.local.sharecycle.domain.repository.UuidRepository;
import com.sysazo.local.sharecycle.domain.repository.UuidRepositoryFactory;
import com.sysazo.local.sharecycle.domain.repository.api.InitialCheckApi;
import com.sysazo.local.sharecycle.domain.repository.api.RouteApi;
import com.sysazo.local.sharecycle.domain.repository.api.SpotApi;
import com.sysazo.local.sharecycle.domain.repository.local.RouteCache;
import com.sysazo.local.sharecycle.presentation.BaseViewModel;
import com.sysazo.local.sharecycle.presentation.appinfo.AppInfoBindings;
import com.sysazo.local.sharecycle.presentation.appinfo.AppInfoViewModel;
import com.sysazo.local.sharecycle.presentation.companylist.CompanyListBindings;
import com.sysazo.local.sharecycle.presentation.companylist.CompanyListViewModel;
import com.sysazo.local.sharecycle.presentation.developer.DeveloperMenuFragment;
import com.sysazo.local.sharecycle.presentation.developer.DeveloperMenuInjector;
import com.sysazo.local.sharecycle.presentation.filter.FilterViewModel;
import com.sysazo.local.sharecycle.presentation.filter.FilterViewModelSetters;
import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailViewModel;
import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailViewModelSetters;
import com.sysazo.local.sharecycle.presentation.spotlist.SpotListBindings;
import com.sysazo.local.sharecycle.presentation.spotlist.SpotListViewModel;
import com.sysazo.local.sharecycle.presentation.spotsearch.SpotSearchBindings;
import com.sysazo.local.sharecycle.presentation.spotsearch.SpotSearchViewModel;
import com.sysazo.local.sharecycle.presentation.webview.WebViewViewModel;
import com.sysazo.local.sharecycle.presentation.webview.WebViewViewModelHelper;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;
import com.sysazo.local.sharecycle.ui.activity.MapActivityInjector;
import com.sysazo.local.sharecycle.usecase.ApplicationSettingUseCase;
import com.sysazo.local.sharecycle.usecase.CompanyListUseCase;
import com.sysazo.local.sharecycle.usecase.DeveloperUseCase;
import com.sysazo.local.sharecycle.usecase.DeviceIdUseCase;
import com.sysazo.local.sharecycle.usecase.ErrorUseCase;
import com.sysazo.local.sharecycle.usecase.HistoryUseCase;
import com.sysazo.local.sharecycle.usecase.InitialCheckUseCase;
import com.sysazo.local.sharecycle.usecase.RouteSearchUseCase;
import com.sysazo.local.sharecycle.usecase.SpotPinController;
import com.sysazo.local.sharecycle.usecase.SpotSearchUseCase;
import com.sysazo.local.sharecycle.usecase.UuidUseCaseFactory;
import com.sysazo.map.control.MapEventFacade;
import com.sysazo.map.control.MapFacade;
import com.sysazo.map.control.SpotLayerHelper;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * アプリアップロケーション用のComponent
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * Every field is assigned once in initialize and only read afterwards; no other code here
     * writes them.
     */
    private Provider<ApiEnvironment> apiEnvironmentProvider;
    private Provider<Application> applicationProvider;
    private Provider<Context> contextProvider;
    /**
     * These two factories are kept without a DoubleCheck wrapper, so this component adds no
     * caching to what they return.
     */
    private UuidUseCaseFactory uuidUseCaseFactory;
    private HeaderInterceptor_Factory headerInterceptorFactory;
    private Provider<com.squareup.moshi.Moshi> moshiProvider;
    /**
     * One cached PublishSubject is handed both to contentsErrorRepositoryFactory and to
     * contentsErrorRepository(), so the interceptor path and ErrorUseCase are given the same
     * subject.
     */
    private Provider<io.reactivex.subjects.PublishSubject<ErrorViewType>> errorSubjectProvider;
    private ContentsErrorRepositoryFactory contentsErrorRepositoryFactory;
    private ErrorInterceptor_Factory errorInterceptorFactory;
    /**
     * The single HTTP client is built from the header and error interceptor factories; Retrofit
     * and all three API providers are derived from it, so they share one client.
     */
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<retrofit2.Retrofit> retrofitProvider;
    private Provider<InitialCheckApi> initialCheckApiProvider;
    private Provider<SpotApi> spotApiProvider;
    private Provider<RouteApi> routeApiProvider;
    private Provider<RouteCache> routeCacheProvider;

    /**
     * Private: build() is the only caller, and it has already filled in all modules and checked
     * the application.
     */
    private DaggerAppComponent(AppComponentBuilder builder) {
        initialize(builder);
    }

    /**
     * AppComponentBuilder を生成します。
     * @return Builder
     */
    public static AppComponent.Builder builder() {
        // The caller must pass an Application through the returned builder before build(), or
        // build() throws IllegalStateException.
        return new AppComponentBuilder();
    }

    private void initialize(AppComponentBuilder builder) {
        // The order of these assignments matters because each create call takes providers assigned
        // above it. For example, the Retrofit provider needs the HTTP client, Moshi and the API
        // environment, and the HTTP client in turn needs the header and error interceptor
        // factories. Moving a line above its inputs would pass a still-null field into a factory.
        apiEnvironmentProvider = DoubleCheck.provider(ConfigFactory.create(builder.planTypeModule));
        // The Application was null-checked by setApplication and build(), so this factory wraps a
        // non-null instance.
        applicationProvider = InstanceFactory.create(builder.application);
        // The context is derived from the application through ApplicationModule and cached, so
        // each later get, such as the header interceptor or DeviceHeaderProvider, receives the
        // same Context.
        contextProvider = DoubleCheck.provider(ContextFactory.create(builder.applicationModule, applicationProvider));
        uuidUseCaseFactory = UuidUseCaseFactory.create(UuidRepositoryFactory.getInstance());
        headerInterceptorFactory = HeaderInterceptor_Factory.create(contextProvider, uuidUseCaseFactory);
        moshiProvider = DoubleCheck.provider(MoshiFactory.create(builder.networkModule));
        errorSubjectProvider = DoubleCheck.provider(PublishSubjectFactory.create(builder.applicationModule));
        contentsErrorRepositoryFactory = ContentsErrorRepositoryFactory.create(errorSubjectProvider);
        errorInterceptorFactory = ErrorInterceptor_Factory.create(moshiProvider, contentsErrorRepositoryFactory);
        okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule, headerInterceptorFactory, errorInterceptorFactory));
        retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, okHttpClientProvider, moshiProvider, apiEnvironmentProvider));
        initialCheckApiProvider = DoubleCheck.provider(InitialCheckApiFactory.create(builder.networkModule, retrofitProvider));
        spotApiProvider = DoubleCheck.provider(SpotSearchApiFactory.create(builder.networkModule, retrofitProvider));
        routeApiProvider = DoubleCheck.provider(RouteSearchApiFactory.create(builder.networkModule, retrofitProvider));
        routeCacheProvider = DoubleCheck.provider(LocalRepositoryFactory.create(builder.networkModule));
    }

    private AppServerRepository appServerRepository() {
        // Returns a new repository on every call, but each one wraps the same cached
        // ApiEnvironment.
        return new AppServerRepository(apiEnvironmentProvider.get());
    }

    private DeveloperMenuFragment injectDeveloperMenuFragment(DeveloperMenuFragment fragment) {
        // Sets only the developer use case through the injector helper and returns the same
        // fragment so the call can be chained.
        DeveloperMenuInjector.injectDeveloperUseCase(fragment, developerUseCase());
        return fragment;
    }

    private DeveloperUseCase developerUseCase() {
        return new DeveloperUseCase(appServerRepository());
    }

    private ContentsErrorRepository contentsErrorRepository() {
        // A new repository per call, but each wraps the one cached error subject.
        return new ContentsErrorRepository(errorSubjectProvider.get());
    }

    @Override
    public MapActivityComponent createMapActivityComponent(MapModule mapModule) {
        // Each call creates a separate subcomponent with its own map providers; a null module
        // fails right away in the subcomponent constructor.
        return new MapActivityComponentImpl(mapModule);
    }

    @Override
    public void inject(ShareCycleApplication application) {}

    @Override
    public void inject(DeveloperMenuFragment fragment) {
        injectDeveloperMenuFragment(fragment);
    }

    /**
     * Scoped to one MapModule: it reads the outer component's cached providers and adds three
     * cached map objects of its own.
     */
    private final class MapActivityComponentImpl implements MapActivityComponent {
        /**
         * Cached per subcomponent instance. View model injectors made by the same subcomponent
         * therefore share one MapFacade, MapEventFacade and SpotLayerHelper, while a second
         * subcomponent gets its own.
         */
        private Provider<MapFacade> mapFacadeProvider;
        private Provider<MapEventFacade> mapEventFacadeProvider;
        private Provider<SpotLayerHelper> spotLayerHelperProvider;
        private final MapModule mapModule;

        private MapActivityComponentImpl(MapModule mapModule) {
            // The module is checked and stored before initialize runs, because initialize passes
            // it to the three map factories.
            this.mapModule = Preconditions.checkNotNull(mapModule);
            initialize();
        }

        private DeviceIdUseCase deviceIdUseCase() {
            // Builds a new UuidRepository on each call rather than going through the outer
            // uuidUseCaseFactory.
            return new DeviceIdUseCase(new UuidRepository());
        }

        private DeviceHeaderProvider deviceHeaderProvider() {
            // Pairs the component-wide cached Context with a freshly built DeviceIdUseCase.
            return new DeviceHeaderProvider(DaggerAppComponent.this.contextProvider.get(), deviceIdUseCase());
        }

        private MapActivity injectMapActivity(MapActivity activity) {
            // Five members are set in turn; the API environment is the shared cached one, and
            // every use case is newly built for this activity.
            MapActivityInjector.injectApiEnvironment(activity, DaggerAppComponent.this.apiEnvironmentProvider.get());
            MapActivityInjector.injectDeviceHeaderProvider(activity, deviceHeaderProvider());
            MapActivityInjector.injectInitialCheckUseCase(activity, initialCheckUseCase());
            MapActivityInjector.injectApplicationSettingUseCase(activity, applicationSettingUseCase());
            MapActivityInjector.injectErrorUseCase(activity, errorUseCase());
            return activity;
        }

        private InitialCheckRepository initialCheckRepository() {
            // Uses the outer component's cached InitialCheckApi, so it shares the app-wide
            // Retrofit instance.
            return new InitialCheckRepository(DaggerAppComponent.this.initialCheckApiProvider.get());
        }

        private InitialCheckUseCase initialCheckUseCase() {
            return new InitialCheckUseCase(initialCheckRepository());
        }

        private ApplicationSettingUseCase applicationSettingUseCase() {
            return new ApplicationSettingUseCase(new RegulationRepository());
        }

        private ErrorUseCase errorUseCase() {
            // Goes through the outer contentsErrorRepository(), so the activity's ErrorUseCase
            // wraps the same error subject that the error interceptor factory was given.
            return new ErrorUseCase(DaggerAppComponent.this.contentsErrorRepository());
        }

        private void initialize() {
            // All three providers are built from the same MapModule and cache their first result.
            mapFacadeProvider = DoubleCheck.provider(MapCoreFactory.create(mapModule));
            mapEventFacadeProvider = DoubleCheck.provider(MapViewFactory.create(mapModule));
            spotLayerHelperProvider = DoubleCheck.provider(MapOverlayFactory.create(mapModule));
        }

        @Override
        public ViewModelInjector viewModel(ViewModelModule viewModelModule) {
            // A new injector per call; injectors from one subcomponent share its three map
            // providers.
            return new ViewModelInjectorImpl(viewModelModule);
        }

        @Override
        public void inject(MapActivity activity) {
            injectMapActivity(activity);
        }

        private final class ViewModelInjectorImpl implements ViewModelInjector {
            private final ViewModelModule viewModelModule;

            private ViewModelInjectorImpl(ViewModelModule viewModelModule) {
                // A null module throws here, before any injection can happen.
                this.viewModelModule = Preconditions.checkNotNull(viewModelModule);
            }

            private SpotRepository spotRepository() {
                // Wraps the component-wide cached SpotApi in a new repository on each call.
                return new SpotRepository(DaggerAppComponent.this.spotApiProvider.get());
            }

            private SpotSearchUseCase spotSearchUseCase() {
                return new SpotSearchUseCase(spotRepository());
            }

            private AppInfoViewModel injectAppInfoViewModel(AppInfoViewModel model) {
                // AppInfoViewModel is given the cached ApiEnvironment directly, with no use case
                // in between.
                AppInfoBindings.setAppServer(model, DaggerAppComponent.this.apiEnvironmentProvider.get());
                return model;
            }

            private CompanyListViewModel injectCompanyListViewModel(CompanyListViewModel model) {
                CompanyListBindings.injectCompanyListUseCase(model, companyListUseCase());
                return model;
            }

            private FilterViewModel injectFilterViewModel(FilterViewModel model) {
                // FilterViewModel receives a CompanyListUseCase through setCondition, the same
                // kind of object CompanyListViewModel receives.
                FilterViewModelSetters.setCondition(model, companyListUseCase());
                return model;
            }

            private PortDetailViewModel injectPortDetailViewModel(PortDetailViewModel model) {
                // Each of the three use cases is built separately for this model. The spot search
                // use case and pin controller here are separate objects from those given to other
                // view models.
                PortDetailViewModelSetters.setUseCase(model, spotSearchUseCase());
                PortDetailViewModelSetters.setMapUseCase(model, spotPinController());
                PortDetailViewModelSetters.setCameraUseCase(model, routeSearchUseCase());
                return model;
            }

            private SpotListViewModel injectSpotListViewModel(SpotListViewModel model) {
                SpotListBindings.injectSpotSearchUseCase(model, spotSearchUseCase());
                SpotListBindings.injectSpotPinController(model, spotPinController());
                return model;
            }

            private SpotSearchViewModel injectSpotSearchViewModel(SpotSearchViewModel model) {
                SpotSearchBindings.injectSpotSearchUseCase(model, spotSearchUseCase());
                SpotSearchBindings.injectSpotPinController(model, spotPinController());
                // SpotSearchViewModel is the only target here given a HistoryUseCase.
                SpotSearchBindings.injectHistoryUseCase(model, historyUseCase());
                return model;
            }

            private WebViewViewModel injectWebViewViewModel(WebViewViewModel model) {
                // Reuses the enclosing subcomponent's factory method, so the web view gets a
                // DeviceIdUseCase built the same way as MapActivity's header provider.
                WebViewViewModelHelper.injectDeviceIdUseCase(model, MapActivityComponentImpl.this.deviceIdUseCase());
                return model;
            }

            private SpotPinController spotPinController() {
                // Creates a new controller on each call, but all three map objects come from
                // cached providers. For example, SpotListViewModel and SpotSearchViewModel
                // injected through the same subcomponent get two controllers that wrap one
                // MapFacade.
                return new SpotPinController(MapActivityComponentImpl.this.mapFacadeProvider.get(),
                        MapActivityComponentImpl.this.mapEventFacadeProvider.get(), MapActivityComponentImpl.this.spotLayerHelperProvider.get());
            }

            private HistoryUseCase historyUseCase() {
                return new HistoryUseCase(new SearchHistoryRepository());
            }

            private RouteRepository routeRepository() {
                // All three arguments are component-wide cached instances, so route repositories
                // share one RouteApi, one RouteCache and one Moshi.
                return new RouteRepository(DaggerAppComponent.this.routeApiProvider.get(),
                        DaggerAppComponent.this.routeCacheProvider.get(),
                        DaggerAppComponent.this.moshiProvider.get());
            }

            private RouteSearchUseCase routeSearchUseCase() {
                return new RouteSearchUseCase(routeRepository());
            }

            private CompanyListUseCase companyListUseCase() {
                // Builds a new SpotTypeRepository on each call; it takes no shared dependency.
                return new CompanyListUseCase(new SpotTypeRepository());
            }

            /**
             * Java chooses the overload by the argument's static type. A view model passed as
             * BaseViewModel lands in this method and receives nothing, even if its runtime class
             * has its own overload below.
             */
            @Override
            public void inject(BaseViewModel viewModel) {}

            @Override
            public void inject(AppInfoViewModel target) {
                injectAppInfoViewModel(target);
            }

            @Override
            public void inject(CompanyListViewModel target) {
                injectCompanyListViewModel(target);
            }

            @Override
            public void inject(FilterViewModel target) {
                injectFilterViewModel(target);
            }

            @Override
            public void inject(PortDetailViewModel target) {
                injectPortDetailViewModel(target);
            }

            @Override
            public void inject(SpotListViewModel target) {
                injectSpotListViewModel(target);
            }

            @Override
            public void inject(SpotSearchViewModel target) {
                injectSpotSearchViewModel(target);
            }

            @Override
            public void inject(WebViewViewModel target) {
                injectWebViewViewModel(target);
            }
        }
    }

    /**
     * AppComponentBuilder
     */
    private static final class AppComponentBuilder implements AppComponent.Builder {

        /**
         * These stay null until build() supplies defaults; only the application must come from the
         * caller.
         */
        private PlanTypeModule planTypeModule;
        private ApplicationModule applicationModule;
        private NetworkModule networkModule;
        private Application application;

        @Override
        public AppComponent.Builder application(Application application) {
            // Delegates to setApplication, so a null argument fails here rather than in build().
            return setApplication(application);
        }

        @Override
        public AppComponent build() {
            // Each module still unset is replaced by a default instance before the component is
            // constructed.
            if (planTypeModule == null) this.planTypeModule = new PlanTypeModule();
            if (applicationModule == null) this.applicationModule = new ApplicationModule();
            if (networkModule == null) this.networkModule = new NetworkModule();
            // An Application that was never set is reported with the Application class name in the
            // message.
            if (application == null) throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            return new DaggerAppComponent(this);
        }

        public AppComponentBuilder setApplication(Application application) {
            // Rejects null right away, so build() only sees either no application or a non-null
            // one.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
    }
}
