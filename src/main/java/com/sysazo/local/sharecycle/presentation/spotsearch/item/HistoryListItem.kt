/*
 * Renders a past search query as a title-only Groupie row with the search icon, reusing the same
 * single-line layout as autocomplete rows.
 */
package com.sysazo.local.sharecycle.presentation.spotsearch.item

import android.text.TextUtils
import com.xwray.groupie.Item
import com.xwray.groupie.databinding.BindableItem
import com.sysazo.local.sharecycle.R
import com.sysazo.local.sharecycle.binding.WidgetTextItemBinding
import com.sysazo.local.sharecycle.presentation.widget.TextViewModel

class HistoryListItem(val query: String) : BindableItem<WidgetTextItemBinding>() {

    override fun getLayout() = R.layout.item_single_line

    override fun bind(viewBinding: WidgetTextItemBinding, position: Int) {
        viewBinding.widgetViewModel = TextViewModel(query, null, R.drawable.ic_searchbox_grass)
    }

    /**
     * Rows count as the same when their query strings are equal.
     */
    override fun isSameAs(other: Item<*>?): Boolean = TextUtils.equals((other as HistoryListItem).query, query)
}
