package com.sysazo.local.sharecycle.util.json;

import com.squareup.moshi.JsonAdapter;

public abstract class JsonAdapterFactory implements JsonAdapter.Factory {

    public static final Companion Companion = new Companion();

    private static final JsonAdapterFactory instance = new DefaultJsonAdapterFactory();

    /**
     * @description : Json Type 용 정적 JsonAdapter Factory 를 반환한다.
     */
    public static final JsonAdapterFactory getInstance() {
        return instance;
    }

    public static final class Companion {

        private Companion() {}

        /**
         * @description : Json Type 용 정적 JsonAdapter Factory 를 반환한다.
         */
        public final JsonAdapterFactory getInstance() {
            return JsonAdapterFactory.getInstance();
        }

    }

}
