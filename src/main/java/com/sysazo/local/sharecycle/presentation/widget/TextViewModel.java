/*
 * Holds the text, optional subtitle and optional icon resource for a data-bound view, with a
 * visibility value for each optional part. The constructor sets the values and visibilities once.
 * The getters return the same observable holders each time, so a binding that changes one updates
 * every observer.
 */
package com.sysazo.local.sharecycle.presentation.widget;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.util.StringObservableField;

public final class TextViewModel {

    private final ObservableField<String> text;
    private final StringObservableField subtitle;
    private final ObservableInt iconResId;
    private final ObservableInt subtitleVisibility;
    private final ObservableInt iconVisibility;

    /**
     * A null subtitle or iconRes leaves that part GONE. For example, iconRes null keeps iconResId
     * at its default 0 and iconVisibility at GONE.
     */
    public TextViewModel(String text, String subtitle, Integer iconRes) {
        // The Kotlin intrinsic throws when text is null, so text must always be supplied.
        Intrinsics.checkParameterIsNotNull(text, "text");

        this.text = new ObservableField<>(text);
        this.subtitle = new StringObservableField();
        this.iconResId = new ObservableInt();
        this.subtitleVisibility = new ObservableInt(View.GONE);
        this.iconVisibility = new ObservableInt(View.GONE);

        if (subtitle != null) {
            this.subtitle.set(subtitle);
            this.subtitleVisibility.set(View.VISIBLE);
        }

        if (iconRes != null) {
            this.iconResId.set(iconRes);
            this.iconVisibility.set(View.VISIBLE);
        }
    }

    public ObservableField<String> getText() {
        return text;
    }

    public StringObservableField getSubtitle() {
        return subtitle;
    }

    public ObservableInt getIconResId() {
        return iconResId;
    }

    public ObservableInt getSubtitleVisibility() {
        return subtitleVisibility;
    }

    public ObservableInt getIconVisibility() {
        return iconVisibility;
    }
}
