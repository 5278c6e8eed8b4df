/*
 * Supplies request headers as name-value pairs. NetworkRequest treats a null result as no headers.
 */
package com.sysazo.components.common.provider;

import java.util.Map;

/**
 * リクエストに付加するヘッダの提供元
 */
public interface RequestHeaderProvider {
    Map<String, String> getHeaders();
}
