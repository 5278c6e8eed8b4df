/*
 * Maps a server response status to the kind of error view the app should show. A toast needs only
 * the message, while the full-screen and dialog web views need an http or https URL. Any other
 * combination maps to UNKNOWN.
 */
package com.sysazo.local.sharecycle.domain.mapper;

import android.webkit.URLUtil;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.domain.data.response.ErrorViewType;
import com.sysazo.local.sharecycle.domain.data.response.ResponseStatus;

public final class ResponseStatusKt {
    public static final ErrorViewType toContentsError(ResponseStatus $this$toContentsError) {
        Intrinsics.checkParameterIsNotNull($this$toContentsError, "$this$toContentsError");
        return !Intrinsics.areEqual($this$toContentsError.getViewType(), "toast") ? (!Intrinsics.areEqual($this$toContentsError.getViewType(), "full") || !URLUtil.isNetworkUrl($this$toContentsError.getUrl()) ? (!Intrinsics.areEqual($this$toContentsError.getViewType(), "dialog") || !URLUtil.isNetworkUrl($this$toContentsError.getUrl()) || $this$toContentsError.getUrl() == null ? ErrorViewType.UNKNOWN.INSTANCE : new ErrorViewType.WebViewDialog($this$toContentsError.getUrl())) : $this$toContentsError.getUrl() == null ? ErrorViewType.UNKNOWN.INSTANCE : new ErrorViewType.WebViewFull($this$toContentsError.getUrl())) : new ErrorViewType.Toast($this$toContentsError.getMessage());
    }
}
