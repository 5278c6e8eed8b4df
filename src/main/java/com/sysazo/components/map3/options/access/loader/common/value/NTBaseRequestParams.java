/*
 * Abstract base for request parameter objects that makes every subclass define its own value
 * equality and a matching hash.
 */
package com.sysazo.components.map3.options.access.loader.common.value;

/**
 * 基底リクエストパラメータクラス
 */
public abstract class NTBaseRequestParams {

    /**
     * Declared abstract so that each concrete parameter class must supply an equals that compares
     * its own fields.
     */
    @Override
    public abstract boolean equals(Object o);

    @Override
    public abstract int hashCode();
}
