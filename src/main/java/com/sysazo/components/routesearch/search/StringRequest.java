/*
 * Request whose parse step turns the raw response bytes into a UTF-8 string and wraps it, with the
 * response headers and the request's creation time, in a ParsedResponse for the success listener.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest;

import java.io.UnsupportedEncodingException;

public class StringRequest extends TimedRequest<ParsedResponse<String>> {

    private static final String tag = "j";

    public StringRequest(String url,
            RequestHeaderProvider authValue,
            NetworkRequest.SuccessListener<ParsedResponse<String>> listener,
            NetworkRequest.ErrorListener option) {
        super(url, authValue, listener, option);
    }

    @Override
    protected com.android.volley.Response<ParsedResponse<String>> parseNTNetworkResponse(
            NetworkRequest.NetworkResponse response) {
        String value;
        try {
            // An unsupported charset becomes a Volley ParseError result instead of a thrown
            // exception.
            value = new String(response.getData(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return com.android.volley.Response.error(new com.android.volley.ParseError());
        }
        ParsedResponse<String> parsed = new ParsedResponse<>();
        parsed.setValue(value);
        parsed.setHeaders(response.getHeaders());
        // The timestamp is the request's creation time from getCreatedAt, not the time the
        // response arrived.
        parsed.setTimestamp(getCreatedAt());
        // Passing the cache entry keeps Volley's caching metadata with this response.
        return com.android.volley.Response.success(parsed, response.getCacheEntry());
    }

}
