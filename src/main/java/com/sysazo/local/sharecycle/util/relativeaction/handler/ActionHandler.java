/*
 * Contract for acting on a Uri, returning whether it was handled.
 */
package com.sysazo.local.sharecycle.util.relativeaction.handler;

import android.content.Context;
import android.net.Uri;

public interface ActionHandler {
    boolean handle(Context context, Uri uri);
}
