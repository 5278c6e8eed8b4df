package com.sysazo.local.sharecycle.util.relativeaction.handler;

import android.content.Context;
import android.net.Uri;

import c.c.b.i;

public final class NoActionHandler implements ActionHandler {
    @Override
    public boolean handle(Context context, Uri uri) {
        i.b(context, "context");
        i.b(uri, "uri");
        return true;
    }
}
