package com.sysazo.local.sharecycle.util.relativeaction.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import c.c.b.g;
import c.c.b.i;

public final class BrowserHandler implements ActionHandler {
    public static final Companion Companion = new Companion(null);

    @Override
    public boolean handle(Context context, Uri uri) {
        i.b(context, "context");
        i.b(uri, "uri");
        String queryParameter = uri.getQueryParameter("url");
        if (queryParameter != null) {
            Uri parse = Uri.parse(queryParameter);
            i.a((Object) parse, "Uri.parse(this)");
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(g marker) {
            this();
        }

    }
}
