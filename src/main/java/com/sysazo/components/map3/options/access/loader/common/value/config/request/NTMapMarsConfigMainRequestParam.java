/*
 * Request parameter that carries only a format string, defaulting to json, and defines equality by
 * that string alone.
 */
package com.sysazo.components.map3.options.access.loader.common.value.config.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

public class NTMapMarsConfigMainRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_FORMAT = "json";

    private String mFormat;

    /**
     * デフォルトのフォーマットを使用する
     */
    public NTMapMarsConfigMainRequestParam() {
        this(DEFAULT_FORMAT);
    }

    /**
     * @param format フォーマット
     */
    public NTMapMarsConfigMainRequestParam(String format) {
        mFormat = format;
    }

    /**
     * The cast in equals(Object) selects this overload; it compares only the format and nothing
     * held by NTBaseRequestParams.
     */
    private boolean equals(NTMapMarsConfigMainRequestParam param) {
        return mFormat.equals(param.getFormat());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof NTMapMarsConfigMainRequestParam)
            return equals((NTMapMarsConfigMainRequestParam) o);

        return false;
    }

    /**
     * フォーマットタイプを取得する
     *
     * @return フォーマットタイプ
     */
    public String getFormat() {
        return mFormat;
    }

    /**
     * Derived from the format just as equals is, so equal params hash alike; both dereference
     * mFormat, which therefore must not be null.
     */
    @Override
    public int hashCode() {
        return mFormat.hashCode();
    }
}
