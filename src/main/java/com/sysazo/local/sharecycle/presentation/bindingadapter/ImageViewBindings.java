/*
 * Data binding helper that sets an ImageView's image from a resource id.
 */
package com.sysazo.local.sharecycle.presentation.bindingadapter;

import android.widget.ImageView;

public final class ImageViewBindings {

    public static final void setImageResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }
}
