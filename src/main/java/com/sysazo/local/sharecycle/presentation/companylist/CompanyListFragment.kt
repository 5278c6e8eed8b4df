/*
 * Shows a list of companies passed in the fragment arguments, under a toolbar with a back icon and
 * next to a banner ad. createViewModel reads the serialized list, or an empty one, and hands it to
 * the view model. bindView attaches a CompanyListAdapter to the RecyclerView before it sets the
 * view model on the binding, so updateList has an adapter to submit items to. Tapping a company
 * builds a landing-page URL from the host activity's base Uri and opens it in a web view fragment.
 */
package com.sysazo.local.sharecycle.presentation.companylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.sysazo.local.sharecycle.R
import com.sysazo.local.sharecycle.common.NavIcon
import com.sysazo.local.sharecycle.binding.CompanyListBinding
import com.sysazo.local.sharecycle.domain.data.company.CompanySummaryList
import com.sysazo.local.sharecycle.common2.SharecycleCompany
import com.sysazo.local.sharecycle.presentation.StatusBarGray
import com.sysazo.local.sharecycle.presentation.StatusBarStyle
import com.sysazo.local.sharecycle.presentation.ViewModelFragment
import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel
import com.sysazo.local.sharecycle.presentation.webview.WebViewFragment
import com.sysazo.local.sharecycle.ui.activity.MapActivity

class CompanyListFragment : ViewModelFragment<CompanyListViewModel>(), CompanyClickListener, StatusBarStyle {

  companion object {
    fun create(): CompanyListFragment {
      return CompanyListFragment()
    }

    /**
     * Data binding calls this when the layout's company_list expression changes; a null list, or a
     * RecyclerView without a CompanyListAdapter, is ignored.
     */
    @BindingAdapter("bind:company_list")
    @JvmStatic
    fun updateList(recyclerView: RecyclerView, list: List<CompanyListItem>?) {
      recyclerView.submitList(list)
    }

    private fun RecyclerView.submitList(list: List<CompanyListItem>?) {
      (adapter as? CompanyListAdapter)?.apply { if (list != null) submitList(list) }
    }
  }

  private lateinit var companyList: CompanySummaryList

  private lateinit var mPublisherAdView: PublisherAdView

  private val viewModelHolder = StatusBarGray()

  override fun getStatusBarColor(): Int = viewModelHolder.statusBarColor

  override fun createViewModel(): CompanyListViewModel {
    val arguments = arguments
    // A missing bundle or key gives null, and the empty list is used instead; a non-null value of
    // another type throws at the cast.
    companyList = arguments?.getSerializable("company_list") as CompanySummaryList?
        ?: (CompanySummaryList.Companion as CompanySummaryList.Companion).empty()

    return CompanyListViewModel(this, this, companyList.list)
  }

  override fun bindView(view: View, viewModel: CompanyListViewModel) {
    val binding = CompanyListBinding.bind(view)
    setupRecyclerView(binding)
    binding.companyListViewModel = viewModel
    setupToolbar(binding)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Starts loading an ad with a default request as soon as the layout is inflated.
    val v = inflater.inflate(R.layout.fragment_company_list, container, false)
    mPublisherAdView = v.findViewById(R.id.adview_company_list)
    val adRequest = PublisherAdRequest.Builder().build()
    mPublisherAdView.loadAd(adRequest)
    return v
  }

  private fun setupRecyclerView(binding: CompanyListBinding) {
    val adapter = CompanyListAdapter()
    binding.companyList.apply {
      layoutManager = LinearLayoutManager(context)
      this.adapter = adapter
    }
  }

  private fun setupToolbar(binding: CompanyListBinding) {
    val toolbarViewModel = ToolbarViewModel(this, NavIcon.BACK, this)

    binding.toolbarViewModel = toolbarViewModel
    binding.toolbar.toolbar.setTitle(R.string.companies_list)
  }

  override fun onCompanyClick(company: SharecycleCompany) {
    val activity = activity as MapActivity
    val url = activity.uri.buildUpon()
        .appendEncodedPath("business/companylp")
        .appendQueryParameter("type", "company")
        .appendQueryParameter("platformId", company.code)
        .build()
        .toString()
    mapCallbacks?.showFragment(WebViewFragment.newInstance(url))
  }

}
