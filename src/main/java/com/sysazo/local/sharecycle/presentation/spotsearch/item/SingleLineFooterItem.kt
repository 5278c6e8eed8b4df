/*
 * Groupie item for the footer of the suggestion list, bound to the search view model so the layout
 * can show the searched word.
 */
package com.sysazo.local.sharecycle.presentation.spotsearch.item

import com.xwray.groupie.Item
import com.xwray.groupie.databinding.BindableItem
import com.sysazo.local.sharecycle.R
import com.sysazo.local.sharecycle.binding.SpotSearchBinding
import com.sysazo.local.sharecycle.presentation.spotsearch.SpotSearchViewModel

/** 候補一覧のフッタ:「«word»」の検索結果 */
class SingleLineFooterItem(private val viewModel: SpotSearchViewModel?) : BindableItem<SpotSearchBinding>() {

    override fun getLayout() = R.layout.item_single_line_footer

    override fun bind(viewBinding: SpotSearchBinding, position: Int) {
        // The view model may be null; the binding then receives null.
        viewBinding.setViewModel(viewModel)
    }

    /**
     * Compared by type only, so Groupie treats any two footers as the same row and updates it in
     * place.
     */
    override fun isSameAs(other: Item<*>?): Boolean = other is SingleLineFooterItem
}
