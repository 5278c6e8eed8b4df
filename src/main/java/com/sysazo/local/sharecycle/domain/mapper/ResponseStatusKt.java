package com.sysazo.local.sharecycle.domain.mapper;

import android.webkit.URLUtil;

import c.c.b.i;

import com.sysazo.local.sharecycle.domain.data.response.ErrorViewType;
import com.sysazo.local.sharecycle.domain.data.response.ResponseStatus;

public final class ResponseStatusKt {
    public static final ErrorViewType toContentsError(ResponseStatus $this$toContentsError) {
        i.b($this$toContentsError, "$this$toContentsError");
        return !i.a((Object) $this$toContentsError.getViewType(), (Object) "toast") ? (!i.a((Object) $this$toContentsError.getViewType(), (Object) "full") || !URLUtil.isNetworkUrl($this$toContentsError.getUrl()) ? (!i.a((Object) $this$toContentsError.getViewType(), "dialog") || !URLUtil.isNetworkUrl($this$toContentsError.getUrl()) || $this$toContentsError.getUrl() == null ? ErrorViewType.UNKNOWN.INSTANCE : new ErrorViewType.WebViewDialog($this$toContentsError.getUrl())) : $this$toContentsError.getUrl() == null ? ErrorViewType.UNKNOWN.INSTANCE : new ErrorViewType.WebViewFull($this$toContentsError.getUrl())) : new ErrorViewType.Toast($this$toContentsError.getMessage());
    }
}
