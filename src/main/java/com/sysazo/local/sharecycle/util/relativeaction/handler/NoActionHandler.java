/*
 * Accepts any URI and does nothing, returning true so that dispatch treats unrecognized hosts as
 * handled and shows no failure toast.
 */
package com.sysazo.local.sharecycle.util.relativeaction.handler;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class NoActionHandler implements ActionHandler {
    @Override
    public boolean handle(Context context, Uri uri) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        return true;
    }
}
