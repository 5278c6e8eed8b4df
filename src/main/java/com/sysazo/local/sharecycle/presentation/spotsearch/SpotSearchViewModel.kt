/*
 * Drives a spot search screen: text changes from the view go through onQueryChanged, which loads
 * autocomplete suggestions, and submissions go through submitQuery, which runs a spot search.
 * Results, the empty state and errors are pushed back through observable flags and the listener.
 * Search and autocomplete requests share one CompositeDisposable, so starting a new request, or
 * pausing, cancels whichever is still pending. Query history is read and written through
 * historyUseCase. onCreate must run first, because it is what fills the injected use-case fields.
 */
package com.sysazo.local.sharecycle.presentation.spotsearch

import android.content.Context
import android.text.TextUtils
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.local.sharecycle.R
import com.sysazo.local.sharecycle.domain.data.spot.AutocompleteItem
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary
import com.sysazo.local.sharecycle.domain.model.GeoPoint
import com.sysazo.local.sharecycle.presentation.BaseViewModel
import com.sysazo.local.sharecycle.presentation.MapHost
import com.sysazo.local.sharecycle.usecase.HistoryUseCase
import com.sysazo.local.sharecycle.usecase.SpotPinController
import com.sysazo.local.sharecycle.usecase.SpotSearchUseCase
import javax.inject.Inject

/**
 * スポット検索
 * ビューモデル
 */
class SpotSearchViewModel(
    baseView: MapHost,
    private var listener: SpotSearchListener?,
    private val context: Context
) : BaseViewModel(baseView), LifecycleObserver {

    /**
     * The three lateinit fields are filled by presenter?.inject(this) in onCreate, so calling
     * search or loadHistory before that would throw.
     */
    @Inject
    internal lateinit var useCase: SpotSearchUseCase
    @Inject
    internal lateinit var mapUseCase: SpotPinController
    @Inject
    internal lateinit var historyUseCase: HistoryUseCase

    /**
     * Holds the in-flight search and autocomplete subscriptions, so they can be cancelled
     * together.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /** 検索ローディング */
    val loading = ObservableBoolean(false)
    /** 履歴ローディング */
    private val historyLoading = ObservableBoolean(false)
    /** オートコンプリートリスト */
    val autocomplete = MutableLiveData<List<AutocompleteItem>>()
    /** サーチ画面表示フラグ */
    val searching = ObservableBoolean(false)
    /** 履歴一覧表示フラグ */
    val historyVisible = ObservableBoolean(true)
    /** 検索ワード */
    val queryText = ObservableField<String>("")
    /** 検索結果なしフラグ */
    val emptyResult = ObservableBoolean(false)
    /** 検索履歴なしフラグ */
    val historyEmpty = ObservableBoolean(false)

    /** 最後に検索の実行したキーワード */
    private val lastQuery = ObservableField<String>("")

    override fun onCreate() {
        super.onCreate()

        // Inject before any method that touches useCase, mapUseCase or historyUseCase.
        presenter?.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Results that arrive later see a null listener, so they no longer reach the parent
        // screen.
        listener = null
    }

    override fun onPause() {
        super.onPause()
        // Cancels pending requests when the screen pauses, so their callbacks do not run.
        disposables.clear()
    }

    /**
     * スポットをタップする
     *
     * @param spot スポット
     */
    fun selectSpot(spot: SpotSummary) {

        // 親画面経由する
        listener?.onSpotSelected(spot)
    }

    /**
     * 検索を実行する
     *
     * @param query 検索キーワード
     */
    fun search(query: String, requiresHistory: Boolean) {

        loading.set(true)
        // Cancels any pending autocomplete or earlier search, so only this search's response
        // updates the view.
        disposables.clear()

        // 位置情報の取得
        val location = NTGeoLocation()
        // The latitude and longitude are read just after subscribing, so a location is used only
        // if it is emitted during this subscribe call; otherwise the NTGeoLocation defaults go
        // into the request.
        mapUseCase.getCurrentLocation().subscribe { center -> location.set(center) }

        val option = GeoPoint.Word(query, location.latitude,
            location.longitude)
        val disposable = useCase.searchSpots(option)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ spotList ->

                loading.set(false)

                // 履歴追加
                if (requiresHistory) {
                    // This saves the query exactly as passed; from submitQuery that is the
                    // untrimmed input.
                    saveHistory(query)
                }
                // When the listener was cleared by onDestroy, the result is dropped, but history
                // is still saved above.
                listener?.let {
                    if (spotList.isEmpty()) {
                        // 検索結果なし
                        historyVisible.set(false)
                        // An empty result hides both the history list and the suggestion panel, so
                        // only the no-result state shows.
                        searching.set(false)
                        emptyResult.set(true)
                        // 表示調整
                        listener?.onSearchClick()
                    } else {
                        // スポット一覧モード
                        it.showSpotList(spotList, option)
                    }
                }
            }, { throwable ->
                // ネットワークエラー
                loading.set(false)
                // Every error, of any kind, is reported as a network error.
                listener?.showCount(R.string.network_error)
            })
        disposables.add(disposable)
    }

    /** サーチイベント */
    fun submitQuery(query: String): Boolean {

        emptyResult.set(false)
        // Normalization is used only to reject blank input; search still receives the original
        // query.
        val text = normalizeQuery(query)
        if (TextUtils.isEmpty(text)) {
            // 入力なし
            return true
        }

        // Returns false once a search has started and true for blank input, e.g. "   ".
        search(query, true)

        return false
    }

    /** オートコンプリートイベント */
    fun onQueryChanged(newText: String): Boolean {

        // The list is reset on every keystroke, so suggestions for old text never stay visible.
        autocomplete.setValue(mutableListOf())
        emptyResult.set(false)
        val text = normalizeQuery(newText)
        if (TextUtils.isEmpty(text)) {
            // 入力なし
            historyVisible.set(true)
            searching.set(false)
            return true
        }

        // This stores the trimmed text that retrySearch later searches with.
        lastQuery.set(text)

        queryText.set(context.getString(R.string.search_word_text,
            text))

        // Cancels the previous keystroke's autocomplete, or a running search, so results from
        // stale text are discarded.
        disposables.clear()

        // 検索
        loadAutocomplete(text!!)
        // 履歴非表示
        historyVisible.set(false)
        searching.set(true)

        return true
    }

    /**
     * オートコンプリートを検索する
     *
     * @param query 検索クエリ
     */
    private fun loadAutocomplete(query: String) {

        // カテゴリ
        val category = "spot.station.airport.address"

        // 位置情報の取得
        val location = NTGeoLocation()
        mapUseCase.getCurrentLocation().subscribe { center -> location.set(center) }

        val disposable = useCase.searchAutocomplete(category, query,
            location)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ autocompleteList ->
                if (autocompleteList.isNotEmpty()) {
                    // An empty suggestion list is not posted, so the list stays empty from the
                    // reset in onQueryChanged.
                    autocomplete.setValue(autocompleteList)
                }
            }, { _ -> })
        // 問題発生時は無視する.
        disposables.add(disposable)
    }

    /**
     * 履歴を取得する
     *
     * @return 履歴一覧
     */
    fun loadHistory(): List<String> {

        historyLoading.set(true)

        val histories = historyUseCase.getHistory()
        if (histories.isEmpty()) {
            // The flag follows the history fetched just now; an empty list sets it to true.
            historyEmpty.set(true)
        } else {
            historyEmpty.set(false)
        }

        return histories
    }

    /**
     * クエリを正規化する
     *
     * @param query クエリ
     * @return 正規化クエリ
     */
    private fun normalizeQuery(query: String): String? {
        if (TextUtils.isEmpty(query)) {
            // 入力なし
            return null
        }

        // Example: " 駅 " becomes "駅", and "   " trims to empty and returns null.
        val replaceQuery = query.trim()
        return if (TextUtils.isEmpty(replaceQuery)) {
            // 入力なし
            null
        } else replaceQuery

    }

    /** 履歴を保存する */
    private fun saveHistory(query: String) {

        historyUseCase.addHistory(query)
    }

    /** 最後に入力したキーワードで検索する */
    fun retrySearch() {
        // lastQuery holds the trimmed text from the most recent onQueryChanged, not the submitted
        // query.
        lastQuery.get()?.let {
            search(it, true)
        }
    }
}
