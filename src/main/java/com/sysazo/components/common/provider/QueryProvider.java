/*
 * Supplies the query parameters, as name-value pairs, that a caller adds to a request.
 */
package com.sysazo.components.common.provider;

import java.util.Map;

/**
 * リクエストに付加するクエリの提供元
 */
public interface QueryProvider {
    Map<String, String> getQueries();
}
