/*
 * Set of ways to present an error: UNKNOWN as one shared instance, a Toast carrying a message, and
 * two web-view variants that each carry a URL. Each nested variant calls the public constructor
 * with a null marker, which forwards to the private no-argument one. Every variant except UNKNOWN
 * compares and hashes by its single string field.
 */
package com.sysazo.local.sharecycle.domain.data.response;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

// エラーの表示種別
public abstract class ErrorViewType {
    private ErrorViewType() {}

    public ErrorViewType(DefaultConstructorMarker marker) {
        this();
    }

    public static final class UNKNOWN extends ErrorViewType {
        /**
         * UNKNOWN's constructor is private, so this is its only instance and the identity
         * comparison from Object's equals applies.
         */
        public static final ErrorViewType.UNKNOWN INSTANCE = new ErrorViewType.UNKNOWN();

        private UNKNOWN() {
            super(null);
        }
    }

    public static final class Toast extends ErrorViewType {
        private final String message;

        public Toast(String message) {
            super(null);
            // super(null) comes first because Java requires the superclass call before other
            // statements; a null message still fails before the field is set.
            Intrinsics.checkParameterIsNotNull(message, "message");
            this.message = message;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ErrorViewType.Toast) {
                    ErrorViewType.Toast toast = (ErrorViewType.Toast) o;
                    if (Intrinsics.areEqual(message, toast.message)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final String getMessage() {
            return message;
        }

        @Override
        public int hashCode() {
            return message != null ? message.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Toast(message=" + message + ")";
        }
    }

    public static final class WebViewDialog extends ErrorViewType {
        private final String url;

        public WebViewDialog(String url) {
            super(null);
            // Same order as Toast: the base constructor runs first, then a null url is rejected.
            Intrinsics.checkParameterIsNotNull(url, "url");
            this.url = url;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                // This instanceof check tests only this class, so a WebViewFull with the same url
                // never equals this dialog.
                if (o instanceof ErrorViewType.WebViewDialog) {
                    ErrorViewType.WebViewDialog dialog = (ErrorViewType.WebViewDialog) o;
                    if (Intrinsics.areEqual(url, dialog.url)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final String getUrl() {
            return url;
        }

        @Override
        public int hashCode() {
            return url != null ? url.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "WebViewDialog(url=" + url + ")";
        }
    }

    public static final class WebViewFull extends ErrorViewType {
        private final String url;

        public WebViewFull(String url) {
            super(null);
            Intrinsics.checkParameterIsNotNull(url, "url");
            this.url = url;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ErrorViewType.WebViewFull) {
                    ErrorViewType.WebViewFull full = (ErrorViewType.WebViewFull) o;
                    if (Intrinsics.areEqual(url, full.url)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final String getUrl() {
            return url;
        }

        @Override
        public int hashCode() {
            // A WebViewDialog and a WebViewFull with the same url get the same hash, but equals
            // still tells them apart.
            return url != null ? url.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "WebViewFull(url=" + url + ")";
        }
    }
}
