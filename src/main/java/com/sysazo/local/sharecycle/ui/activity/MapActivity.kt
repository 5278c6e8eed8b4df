/*
 * MapActivity hosts the map screen and the fragment pages that are stacked over it. onCreate
 * builds the DI component, restores the navigator, shows the port detail page on a fresh start,
 * wires the drawer menu and then waits for the application setting. If the setting is true,
 * initializeApp starts location checks, error and force-update observers, intent handling, a map
 * reset, ad loading and a token fetch. If it is false, a non-cancelable agreement dialog appears:
 * agreeing runs initializeApp and disagreeing finishes the activity. Subscriptions collected in
 * disposables, plus the separate location disposable, are released in onDestroy.
 */
package com.sysazo.local.sharecycle.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.sysazo.components.common.provider.QueryProvider
import com.sysazo.components.common.provider.RequestHeaderProvider
import com.sysazo.local.sharecycle.R
import com.sysazo.local.sharecycle.ShareCycleApplication
import com.sysazo.local.sharecycle.common.MenuPage
import com.sysazo.local.sharecycle.common.NavIcon
import com.sysazo.local.sharecycle.di.MapActivityComponent
import com.sysazo.local.sharecycle.di.MapModule
import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment
import com.sysazo.local.sharecycle.domain.data.response.ErrorViewType
import com.sysazo.local.sharecycle.domain.network.DeviceHeaderProvider
import com.sysazo.local.sharecycle.domain.repository.local.ApplicationPrefs
import com.sysazo.local.sharecycle.presentation.ViewModelFragment
import com.sysazo.local.sharecycle.presentation.agreement.AgreementFragment
import com.sysazo.local.sharecycle.presentation.agreement.AgreementListener
import com.sysazo.local.sharecycle.presentation.forceupdate.ForceUpdateDialog
import com.sysazo.local.sharecycle.presentation.forceupdate.ForceUpdateView
import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailFragment
import com.sysazo.local.sharecycle.presentation.webview.WebViewDialogFragment
import com.sysazo.local.sharecycle.presentation.webview.WebViewFragment
import com.sysazo.local.sharecycle.usecase.ApplicationSettingUseCase
import com.sysazo.local.sharecycle.usecase.ErrorUseCase
import com.sysazo.local.sharecycle.usecase.InitialCheckUseCase
import com.sysazo.local.sharecycle.util.AppInitializer
import com.sysazo.local.sharecycle.util.LocationSettingsChecker
import com.sysazo.local.sharecycle.util.PushToken
import com.sysazo.local.sharecycle.util.intent.Product
import com.sysazo.local.sharecycle.util.intent.IntentsKt.openProductPage
import com.sysazo.local.sharecycle.util.relativeaction.RelativeActionHandler
import com.sysazo.map.control.MapFacade
import com.sysazo.map.control.MapHost
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class MapActivity : BaseActivity(), FragmentManager.OnBackStackChangedListener, AgreementListener, ForceUpdateView, MapHost {

    @Inject
    lateinit var server: ApiEnvironment
    @Inject
    lateinit var requestHeader: DeviceHeaderProvider
    @Inject
    lateinit var initialCheckUseCase: InitialCheckUseCase
    @Inject
    lateinit var applicationSettingUseCase: ApplicationSettingUseCase
    @Inject
    lateinit var errorUseCase: ErrorUseCase

    private lateinit var analytics: FirebaseAnalytics
    private lateinit var adView: PublisherAdView
    /**
     * Created in onCreate and cleared in onDestroy; other classes can read it but only this
     * activity sets it.
     */
    var component: MapActivityComponent? = null
        private set
    private lateinit var drawerLayout: DrawerLayout
    private var stateChecker: LocationSettingsChecker? = null
    /**
     * Holds the location check subscription, which is kept apart from disposables and is replaced
     * each time initStateChecker runs.
     */
    private var disposable: Disposable? = null
    private val disposables = CompositeDisposable()

    private val appInitializer: AppInitializer = AppInitializer()
    val fragmentNavigator = FragmentNavigator()

    private val forceUpdateDialogTag = "force_update_dialog_tag"
    /**
     * showAgreementDialog uses this tag and onAgreeClick uses it again to find the same dialog to
     * dismiss.
     */
    private val agreeDialogTag = "agree_dialog_tag"

    /**
     * A fixed query map handed to the map layer through getOptions.
     */
    private object ProductQueries : QueryProvider {
        override fun getQueries() = mapOf("edition" to "e3", "product" to "dokodemo_cycle")
    }

    companion object

    /**
     * A null intent is ignored. This is reached both from initializeApp, for the launch intent,
     * and from onNewIntent.
     */
    private fun handleIntent(intent: Intent?) {
        intent ?: return
        RelativeActionHandler.INSTANCE.handleIntent(this, intent)
    }

    /**
     * Only the three listed error types produce UI. Any other subtype falls to Unit and is
     * dropped.
     */
    private fun showError(type: ErrorViewType) = when (type) {
        is ErrorViewType.Toast -> showToast(type.message)
        is ErrorViewType.WebViewFull -> showWebViewFull(type.url)
        is ErrorViewType.WebViewDialog -> showWebViewDialog(type.url)
        else -> Unit
    }

    private fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    /**
     * Goes through navigateTo, so an existing WebViewFragment entry and everything above it are
     * popped before the new one is pushed.
     */
    private fun showWebViewFull(url: String) = fragmentNavigator.navigateTo(WebViewFragment.newInstance(url, NavIcon.NONE))

    private fun showWebViewDialog(url: String) = WebViewDialogFragment.newInstance(url).show(supportFragmentManager, "error_dialog")

    /**
     * Runs either when the stored setting emits true or right after the user agrees. Each call
     * starts new observers and new subscriptions.
     */
    private fun initializeApp() {
        initStateChecker()
        observeErrors()
        checkForceUpdate()
        handleIntent(intent)
        // fromActivity may yield null, and then the map reset is skipped.
        MapFacade.fromActivity(this)?.resetMap()
        val adRequest = PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest)
        (PushToken.Companion as PushToken.Companion).fetchToken()
    }

    /**
     * Each emitted location result is handed to resolve on the main thread, with this activity as
     * context.
     */
    private fun initStateChecker() {
        stateChecker = LocationSettingsChecker(this)
        disposable = stateChecker?.checkLocation()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer {
                    LocationSettingsChecker.Companion.resolve(it, this)
                })
    }

    private fun setupNavigation() {
        drawerLayout = findViewById(R.id.drawer_layout)
        val navigationView: NavigationView = findViewById(R.id.navigation_view)
        // A menu item whose view is not found in the navigation view gets no listener. After a
        // click opens its page, the drawer closes.
        DrawerMenuItem.values().forEach {
            navigationView.findViewById<View>(it.menuId)?.setOnClickListener { _ ->
                it.open(fragmentNavigator, server)
                drawerLayout.closeDrawers()
            }
        }
        // Starts with the drawer locked closed, the same state the MapHost resume hook sets.
        onResumeHost()
    }

    private fun checkForceUpdate() {
        disposables.add(initialCheckUseCase.observeInitialCheck()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Only a true needsForceUpdate shows the dialog. It cannot be cancelled, so
                    // only the ForceUpdateView callbacks below end it.
                    if (it.item.needsForceUpdate) {
                        val dlg = ForceUpdateDialog.newInstance(this)
                        dlg.isCancelable = false
                        dlg.show(supportFragmentManager, forceUpdateDialogTag)
                    }
                }))
    }

    private fun observeErrors() {
        // No schedulers are set here, so showError runs on whatever thread errorUseCase emits on.
        disposables.add(errorUseCase.observeErrors().subscribe(Consumer<ErrorViewType> {
            showError(it)
        }))
    }

    private fun showAgreementDialog() {
        val dlg = AgreementFragment.FACTORY.newInstance(this)
        // Back presses and outside taps cannot dismiss it; only the agree and disagree callbacks
        // end the dialog.
        dlg.isCancelable = false
        dlg.show(supportFragmentManager, agreeDialogTag)
    }

    override fun onAgreeClick() {
        // The agreement is stored before the app is initialized and before the dialog is
        // dismissed.
        ApplicationPrefs.instance.agreedRegulation = true
        initializeApp()

        val dlg = supportFragmentManager.findFragmentByTag(agreeDialogTag)
        (dlg as DialogFragment).dismiss()
    }

    override fun onTermsClick() {
        // Both legal pages build their URL from the injected server environment and open in a
        // dialog with an OK button.
        val url = MenuPage.REGULATION.buildUrlForServer(server)
        WebViewDialogFragment.newInstance(url, R.string.ok).show(supportFragmentManager, "regulation")
    }

    override fun onPrivacyClick() {
        val url = MenuPage.PRIVACY_POLICY.buildUrlForServer(server)
        WebViewDialogFragment.newInstance(url, R.string.ok).show(supportFragmentManager, "privacy_policy")
    }

    override fun onDisagreeClick() {
        finish()
    }

    override fun openShareCycle() {
        openProductPage(this, Product.SHARECYCLE)
    }

    /**
     * Closing or dismissing the force update dialog finishes the activity.
     */
    override fun onCloseClick() = finish()

    override fun onDialogDismissed() = finish()


    // MapHost
    override fun getActivity(): FragmentActivity = this

    /**
     * The map layer drives the drawer here: pausing opens it, resuming locks it closed and
     * finishing unlocks it.
     */
    override fun onPauseHost() = drawerLayout.openDrawer(Gravity.START)

    override fun onResumeHost() = drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

    override fun onFinishHost() = drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

    override fun getUri(): Uri = server.buildUri()

    override fun getOptions(): QueryProvider = ProductQueries

    /**
     * Each call returns a wrapper that asks requestHeader for fresh headers whenever getHeaders is
     * called.
     */
    override fun getPreferences() = object : RequestHeaderProvider {
        override fun getHeaders() = requestHeader.buildHeaders()
    }

    // Activity

    override fun onBackPressed() {
        // The order matters. A NavigationGuard page that returns true consumes the press first.
        // Then, with two or more back stack entries, the navigator steps back. Otherwise the
        // activity finishes. For example, with only PortDetailFragment on the stack the count is
        // 1, so isAtRoot is true and back finishes.
        val fragment: Fragment? = fragmentNavigator.currentFragment()
        if (fragment is NavigationGuard && fragment.canNavigateBack()) {
            return
        }
        if (!fragmentNavigator.isAtRoot()) {
            fragmentNavigator.goBack()
            return
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies before any view is inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        analytics = FirebaseAnalytics.getInstance(this)
        val application: ShareCycleApplication = application as ShareCycleApplication
        // The component must inject before anything reads the @Inject fields, such as server in
        // the drawer listeners or the use cases below.
        component =  application.getAppComponent().createMapActivityComponent( MapModule(this) )
        component?.inject(this)

        injectComponent()
        fragmentNavigator.restoreState(savedInstanceState)
        setContentView(R.layout.activity_map)
        findViewById<View>(android.R.id.content).systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // On recreation, the restored fragment state already holds the stack, so the root page is
        // pushed only on a fresh start.
        if (savedInstanceState == null) {
            fragmentNavigator.showFragment(PortDetailFragment.Factory.newInstance())
        }
        setupNavigation()
        supportFragmentManager.addOnBackStackChangedListener(this)

        // The emitted boolean chooses between initializing now and first asking for agreement.
        disposables.add(applicationSettingUseCase.observeSetting().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (it) {
                        initializeApp()
                    } else {
                        showAgreementDialog()
                    }
                }))
        // Results from the subscription above are delivered via observeOn on the main thread, and
        // initializeApp later uses adView.
        adView = findViewById<PublisherAdView>(R.id.adview_map)
    }

    fun injectComponent() = appInitializer.prepare()

    override fun onDestroy() {
        super.onDestroy()
        component = null
        disposable?.dispose()
        disposables.dispose()
        stateChecker = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fragmentNavigator.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() = super.onStop()

    /**
     * The activity's own listener does nothing. Back stack syncing happens in FragmentNavigator,
     * which registers itself in restoreState.
     */
    override fun onBackStackChanged() {
    }

    /**
     * Pages live in contents_frame and every page, the root included, is pushed onto the back
     * stack. backStackArray tracks page controllers by commit index and goes through the saved
     * instance state via PageControllerUtils.
     */
    inner class FragmentNavigator : FragmentManager.OnBackStackChangedListener {
        /**
         * Keys are the indexes returned by transaction.commit in showFragment.
         */
        private var backStackArray = SparseArray<PageControllerUtils.PageController>()

        /**
         * Runs after every back stack change so that PageControllerUtils can restore the
         * controllers that match the entries left.
         */
        override fun onBackStackChanged() {
            PageControllerUtils.restoreBackStackControllers(supportFragmentManager,backStackArray)
        }

        fun restoreState(savedInstanceState: Bundle?) {
            supportFragmentManager.addOnBackStackChangedListener(this)
            // Replaces the whole controller map with what PageControllerUtils reads from the
            // bundle.
            backStackArray = PageControllerUtils.restorePageControllers(savedInstanceState)
        }

        fun showFragment(fragment: ViewModelFragment<*>) {
            // This is checked on the page being replaced, before the transaction, because the
            // replace changes what currentFragment returns.
            val isRemovedFromBackStack: Boolean = PageControllerUtils.isRemovedFromBackStack(currentFragment())
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }

            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            // The entry is named after the fragment class, and navigateTo relies on that name to
            // pop an earlier instance of the same page.
            transaction.addToBackStack(fragment.javaClass.name)
            transaction.replace(R.id.contents_frame, fragment)
            // Because addToBackStack was called, commit returns the new back stack index, and that
            // index becomes the controller key.
            val index: Int = transaction.commit()

            if (isRemovedFromBackStack) {
                PageControllerUtils.addPageController(index, fragment.javaClass.name, backStackArray)
            }
            // Runs the commit at once so currentFragment and backStackEntryCount reflect the new
            // page as soon as this returns.
            supportFragmentManager.executePendingTransactions()
        }

        fun saveState(outState: Bundle) {
            PageControllerUtils.savePageControllers(outState, backStackArray)
        }

        fun navigateTo(fragment: ViewModelFragment<*>) {
            if (supportFragmentManager.backStackEntryCount != 0) {
                // With the inclusive flag, the named entry and all entries above it are popped.
                // For example, the stack [PortDetail, WebView, Other] becomes [PortDetail] and
                // then [PortDetail, WebView] after the push.
                supportFragmentManager.popBackStack(fragment.javaClass.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            showFragment(fragment)
        }

        /**
         * The root page is itself a back stack entry, so a count of 1 counts as the root.
         */
        fun isAtRoot() = supportFragmentManager.backStackEntryCount <= 1

        fun currentFragment() = supportFragmentManager.findFragmentById(R.id.contents_frame)

        fun goBack() {
            // A page controller can handle the step back. Only when popToLastPageController
            // returns false is a single entry popped.
            if (PageControllerUtils.popToLastPageController(supportFragmentManager, backStackArray)) {
                return
            }
            supportFragmentManager.popBackStack()
        }
    }
}
