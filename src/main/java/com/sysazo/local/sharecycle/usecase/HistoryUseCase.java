/*
 * Reads and records search queries through the search-history repository: getHistory returns its
 * recent queries and addHistory stores one query, with no filtering or checks here.
 */
package com.sysazo.local.sharecycle.usecase;

import com.sysazo.local.sharecycle.domain.repository.SearchHistoryRepository;

import java.util.List;

public final class HistoryUseCase {
    private final SearchHistoryRepository repository;

    public HistoryUseCase(SearchHistoryRepository historyRepository) {
        repository = historyRepository;
    }

    public final List<String> getHistory() {
        return repository.getRecentQueries();
    }

    public final void addHistory(String query) {
        this.repository.addQuery(query);
    }
}
