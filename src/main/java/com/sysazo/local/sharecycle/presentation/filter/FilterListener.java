/*
 * Callback run after the filter selection has been saved.
 */
package com.sysazo.local.sharecycle.presentation.filter;

/**
 * 事業者フィルターの適用を受けるリスナー.
 */
public interface FilterListener {

    void onFilterApplied();
}
