/*
 * Runs a spot search screen: a search field in the toolbar, a history list and an autocomplete
 * list, all feeding a SpotSearchViewModel that calls back into this fragment through
 * SpotSearchListener. bindView wires everything in order: the binding first, then the two lists,
 * then the toolbar field. Typing goes to onQueryChanged, the keyboard Search action goes to
 * submitQuery, and row clicks go to search or selectSpot. The view model answers by opening a spot
 * detail, a spot list or a toast. The search field and clear button exist only after
 * setupSearchToolbar, so the keyboard and clear-button helpers do nothing until then.
 */
package com.sysazo.local.sharecycle.presentation.spotsearch

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.databinding.Observable
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import com.xwray.groupie.ViewHolder
import com.sysazo.local.sharecycle.R
import com.sysazo.local.sharecycle.binding.FragmentSpotSearchBinding
import com.sysazo.local.sharecycle.common.NavIcon
import com.sysazo.local.sharecycle.domain.data.spot.AutocompleteItem
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary
import com.sysazo.local.sharecycle.domain.model.GeoPoint
import com.sysazo.local.sharecycle.presentation.StatusBarGray
import com.sysazo.local.sharecycle.presentation.StatusBarStyle
import com.sysazo.local.sharecycle.presentation.ViewModelFragment
import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailFragment
import com.sysazo.local.sharecycle.presentation.spotlist.SpotListFragment
import com.sysazo.local.sharecycle.presentation.spotsearch.converter.toAutocompleteListItems
import com.sysazo.local.sharecycle.presentation.spotsearch.converter.toHistoryListItems
import com.sysazo.local.sharecycle.presentation.spotsearch.item.AutocompleteListItem
import com.sysazo.local.sharecycle.presentation.spotsearch.item.HistoryListItem
import com.sysazo.local.sharecycle.presentation.spotsearch.item.SingleLineFooterItem
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel
import com.sysazo.local.sharecycle.ui.activity.NavigationGuard
import com.sysazo.local.sharecycle.util.keyboard.SoftInputKt.hideKeyboard
import com.sysazo.local.sharecycle.util.keyboard.SoftInputKt.showKeyboard

/**
 * スポット検索
 * フラグメント
 */
class SpotSearchFragment :
    ViewModelFragment<SpotSearchViewModel>(),
    StatusBarStyle, SpotSearchListener, NavigationGuard {

    /**
     * Assigned in bindView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: FragmentSpotSearchBinding
    private val statusBarGray = StatusBarGray()
    /**
     * Null until setupSearchToolbar finds it in the toolbar's action view, so onSearchClick does
     * nothing before then.
     */
    private var searchEditText: EditText? = null
    private var clearButton: View? = null

    companion object Factory {
        fun newInstance(options: GeoPoint? = null): SpotSearchFragment {
            return SpotSearchFragment().apply {
                // The options are stored under "spot_search_options" and read back with
                // getSerializable in setupSearchToolbar; a null argument stores null, which leaves
                // the field empty.
                arguments = bundleOf("spot_search_options" to options)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_spot_search, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // onSearchClick only hides the keyboard; nothing is submitted when the fragment pauses.
        super.onPause()

        // キーボードを閉じる
        onSearchClick()
    }

    override fun canNavigateBack(): Boolean {
        return false
    }

    override fun createViewModel(): SpotSearchViewModel {
        // requireContext throws if the fragment is not attached, so the view model can only be
        // created while the fragment is attached.
        return SpotSearchViewModel(this, this, requireContext())
    }

    override fun getStatusBarColor(): Int {
        return statusBarGray.getStatusBarColor()
    }

    override fun bindView(view: View, viewModel: SpotSearchViewModel) {

        // The view model is set on the binding before the setup calls because
        // setupAutocompleteList reads binding.spotSearchViewModel for its footer.
        binding = FragmentSpotSearchBinding.bind(view)

        // バインディング
        binding.spotSearchViewModel = viewModel
        binding.toolbarViewModel =
            ToolbarViewModel(this, NavIcon.BACK, this)

        // 履歴一覧の設定
        setupHistoryList(binding)
        // サジェスト一覧の設定
        setupAutocompleteList(binding)
        // サーチの設定
        setupSearchToolbar(binding)

    }

    /**
     * The safe call means nothing happens if mapCallbacks is null; a null spot is passed through
     * unchanged to PortDetailFragment.
     */
    override fun onSpotSelected(spot: SpotSummary?) {
        (mapCallbacks)?.navigateTo(
            PortDetailFragment.Factory.newInstance(
                spot = spot)
        )
    }

    /**
     * Opens the list screen with both the matching spots and the original search options.
     */
    override fun showSpotList(spotList: List<SpotSummary>, options: GeoPoint) {
        (mapCallbacks)?.showFragment(
            SpotListFragment.newInstance(spotList, options)
        )
    }

    override fun showCount(messageId: Int) {
        // messageId is a string resource id, shown with the long toast duration.
        Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show()
    }

    override fun onSearchClick() {
        searchEditText?.let {
            hideKeyboard(context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager, it)
        }
    }

    /**
     * 履歴一覧を設定する
     *
     * @param binding バインディング
     */
    private fun setupHistoryList(binding: FragmentSpotSearchBinding) {
        // Adapter
        val itemAdapter = Section()
        // The Section sits inside the GroupAdapter, so later Section.update calls replace its rows
        // without replacing the adapter.
        val fastAdapter = GroupAdapter<ViewHolder>()
        fastAdapter.add(itemAdapter)

        // A history row re-runs the search with its saved query; clicks on any other item type are
        // ignored.
        fastAdapter.setOnItemClickListener { item, _ ->
            if (item is HistoryListItem) {
                submitSearch(item.query)
            }
        }

        // RecyclerView
        val recyclerView = binding.noHitView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = fastAdapter

        // Decorator
        val dividerItemDecoration =
            DividerItemDecoration(
                recyclerView.context,
                LinearLayoutManager(recyclerView.context).getOrientation()
            )
        val divider =
            ResourcesCompat.getDrawable(recyclerView.resources, R.drawable.recycler_view_divider, null)
        // If the drawable resource is not found, the decoration keeps its default divider.
        divider?.let { dividerItemDecoration.setDrawable(it) }
        recyclerView.addItemDecoration(dividerItemDecoration)

        // 初期リスト
        val histories = viewModel.loadHistory()

        val listItems = histories.toHistoryListItems()
        itemAdapter.update(listItems)
    }

    /**
     * サジェスト一覧を設定する
     *
     * @param binding バインディング
     */
    private fun setupAutocompleteList(binding: FragmentSpotSearchBinding) {
        // Adapter
        val itemAdapter = Section()
        val fastAdapter = GroupAdapter<ViewHolder>()
        fastAdapter.add(itemAdapter)

        // フッタ
        val footerListItem =
            SingleLineFooterItem(binding.spotSearchViewModel)
        // The footer stays after the autocomplete rows whenever the Section is updated, and
        // clicking it calls retrySearch.
        itemAdapter.setFooter(footerListItem)

        // An autocomplete row selects that spot and the footer retries the search; any other item
        // does nothing.
        fastAdapter.setOnItemClickListener { item, _ ->
            if (item is AutocompleteListItem) {
                selectItem(item.item)
            } else if (item is SingleLineFooterItem) {
                viewModel.retrySearch()
            }
        }

        // RecyclerView
        val recyclerView = binding.historyView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = fastAdapter

        // Decorator
        val dividerItemDecoration =
            DividerItemDecoration(
                recyclerView.context,
                LinearLayoutManager(recyclerView.context).getOrientation()
            )
        val divider =
            ResourcesCompat.getDrawable(recyclerView.resources, R.drawable.recycler_view_divider, null)
        divider?.let { dividerItemDecoration.setDrawable(it) }
        recyclerView.addItemDecoration(dividerItemDecoration)

        // The observer is tied to the fragment's own lifecycle, null results are skipped, and each
        // new list scrolls back to the top so the first suggestion is visible.
        viewModel.autocomplete.observe(this,
            Observer { results ->
                results?.let {
                    itemAdapter.update(it.toAutocompleteListItems())
                    recyclerView.scrollToPosition(0)
                }
            }
        )

        viewModel.searching.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            }
        })
    }

    /**
     * サーチツールバーを設定する
     *
     * @param binding バインディング
     */
    private fun setupSearchToolbar(binding: FragmentSpotSearchBinding) {

        // The menu is inflated directly onto the binding's toolbar, and its search item's action
        // view holds both the clear button and the text field.
        val toolbar = binding.inputToolbar.toolbar
        toolbar.inflateMenu(R.menu.menu_freeword)
        val searchMenuItem = toolbar.menu.findItem(R.id.freeword_menu_search)
        val searchView = searchMenuItem.actionView

        clearButton = searchView.findViewById(R.id.clear_button)
        clearButton?.setOnClickListener {
            searchEditText?.text?.clear()
        }
        searchEditText = searchView.findViewById(R.id.input_edittext)

        // 初期状態でキーボードを開く
        searchEditText?.let {
            // The keyboard is opened as soon as the field is found, so the user can type straight
            // away.
            showKeyboard(it.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager, it)

            // イベント
            it.setOnEditorActionListener { view, actionId, event ->
                if (view != null) {
                    val query = view.text.toString()
                    if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(query)) {
                        viewModel.submitQuery(query)
                        // キーボード非表示
                        onSearchClick()
                    }
                }
                false
            }

            // 検索語句
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Every edit updates the clear button and sends the full current text to the view
                // model.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateClearButton(s)
                    viewModel.onQueryChanged(s.toString())
                }
            })
            // スポット一覧クエリ
            val options: GeoPoint? = arguments?.getSerializable("spot_search_options") as GeoPoint?
            val query: String = if (options is GeoPoint.Word) options.word else ""
            if (query.isNotEmpty()) {
                // setText fires the TextWatcher registered above, so the view model receives
                // onQueryChanged with the prefilled word; setSelection then moves the cursor to
                // the end, for example to position 3 for a 3-letter word.
                it.setText(query)
                it.setSelection(query.length)
            }
            // This is needed when nothing was prefilled: no text change fires then, so the button
            // is hidden here.
            updateClearButton(it.text)
        }
    }

    private fun updateClearButton(s: CharSequence?) {
        // The button is visible only while the text is non-empty; null or "" hides it with GONE.
        clearButton?.visibility = if(!TextUtils.isEmpty(s)) View.VISIBLE else View.GONE
    }

    /**
     * アイテムを選択する
     *
     * @param item 選択アイテム
     */
    private fun selectItem(item: AutocompleteItem) {

        // The keyboard is hidden before the view model receives the spot converted from the
        // autocomplete item.
        onSearchClick()
        viewModel.selectSpot(item.toSpot())
    }

    /**
     * 検索を実行する
     * @param query 検索ワード
     */
    private fun submitSearch(query: String) {
        // The keyboard is hidden first, then the history query is passed to search with the flag
        // set to true.
        onSearchClick()
        viewModel.search(query, true)
    }
}
