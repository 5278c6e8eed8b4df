/*
 * Result wrapper pairing a parsed body with response headers and a timestamp; its constructor and
 * setters are package-private, so only code in this package, such as StringRequest, fills it.
 */
package com.sysazo.components.routesearch.search;

import java.util.Map;

public class ParsedResponse<T> {

    private T value = null;

    private Map<String, String> headers = null;

    private long timestamp = 0;

    ParsedResponse() {
    }

    public T getValue() {
        return value;
    }

    void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public long getTimestamp() {
        return timestamp;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    void setValue(T value) {
        this.value = value;
    }

}
