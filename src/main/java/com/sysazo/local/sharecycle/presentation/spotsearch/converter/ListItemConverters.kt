package com.sysazo.local.sharecycle.presentation.spotsearch.converter

import com.sysazo.local.sharecycle.domain.data.spot.AutocompleteItem
import com.sysazo.local.sharecycle.presentation.spotsearch.item.AutocompleteListItem
import com.sysazo.local.sharecycle.presentation.spotsearch.item.HistoryListItem

/** オートコンプリート候補を一覧の項目にする */
fun List<AutocompleteItem>.toAutocompleteListItems(): List<AutocompleteListItem> = map { AutocompleteListItem(it) }

/** 検索履歴を一覧の項目にする */
fun List<String>.toHistoryListItems(): List<HistoryListItem> = map { HistoryListItem(it) }
