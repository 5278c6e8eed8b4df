/*
 * Renders one autocomplete suggestion as a single-line Groupie row through data binding. The
 * suggestion's name is the title, its kind picks the subtitle, and a fixed pin icon is shown.
 * isSameAs lets the adapter treat rows holding equal suggestions as the same row.
 */
package com.sysazo.local.sharecycle.presentation.spotsearch.item

import com.xwray.groupie.Item
import com.xwray.groupie.databinding.BindableItem
import com.sysazo.local.sharecycle.R
import com.sysazo.local.sharecycle.binding.WidgetTextItemBinding
import com.sysazo.local.sharecycle.domain.data.spot.AutocompleteItem
import com.sysazo.local.sharecycle.presentation.widget.TextViewModel

class AutocompleteListItem(val item: AutocompleteItem) : BindableItem<WidgetTextItemBinding>() {

    override fun getLayout() = R.layout.item_single_line

    override fun bind(viewBinding: WidgetTextItemBinding, position: Int) {
        val context = viewBinding.titleText.context
        val title = item.name
        // A Spot shows its own category name, while Station, Airport and Address show a localized
        // type label; any other subtype gets a null subtitle.
        val subtitle = when (item) {
            is AutocompleteItem.Spot -> item.categoryName
            is AutocompleteItem.Station -> context.getString(R.string.station)
            is AutocompleteItem.Airport -> context.getString(R.string.airport)
            is AutocompleteItem.Address -> context.getString(R.string.address)
            else -> null
        }
        val viewModel = TextViewModel(title, subtitle, R.drawable.icon_pin_ac)
        viewBinding.widgetViewModel = viewModel
    }

    /**
     * Rows count as the same when their suggestions are equal under the suggestion type's equals.
     */
    override fun isSameAs(other: Item<*>?): Boolean = (other as AutocompleteListItem).item == item
}
