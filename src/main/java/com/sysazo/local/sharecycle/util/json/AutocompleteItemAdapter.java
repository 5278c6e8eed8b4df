/*
 * Lets Moshi read and write AutocompleteItem through AutocompleteCandidate: Moshi parses or emits
 * the JSON for the candidate type, and these two methods convert between the types in each
 * direction.
 */
package com.sysazo.local.sharecycle.util.json;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;
import com.sysazo.local.sharecycle.domain.data.spot.AutocompleteCandidate;
import com.sysazo.local.sharecycle.domain.data.spot.AutocompleteItem;

public final class AutocompleteItemAdapter {

    /**
     * Whatever the companion conversion throws propagates out and aborts the surrounding Moshi
     * parse.
     */
    @FromJson
    public final AutocompleteItem fromJson(final AutocompleteCandidate autocompleteCandidate) throws Throwable {
        return AutocompleteItem.Companion.fromJson(autocompleteCandidate);
    }

    @ToJson
    public final AutocompleteCandidate toJson(final AutocompleteItem autocompleteListData) {
        return autocompleteListData.toJson();
    }

}
