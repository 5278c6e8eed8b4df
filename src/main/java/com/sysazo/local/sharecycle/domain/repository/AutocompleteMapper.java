/*
 * Stateless RxJava mapping function that unwraps an autocomplete response into its item list;
 * SpotRepository.searchAutocomplete uses the shared INSTANCE.
 */
package com.sysazo.local.sharecycle.domain.repository;

import com.sysazo.local.sharecycle.domain.data.spot.AutocompleteItem;
import com.sysazo.local.sharecycle.domain.data.spot.AutocompleteResponse;

import io.reactivex.functions.Function;

import java.util.List;

final class AutocompleteMapper implements Function<AutocompleteResponse, List<AutocompleteItem>> {
    public static final AutocompleteMapper INSTANCE = new AutocompleteMapper();

    @Override
    public final List<AutocompleteItem> apply(AutocompleteResponse it) {
        // Returns the list held by the response's item without copying or filtering it.
        return it.getItem().getList();
    }

}
